// Stand-in for the platform's InjectedLanguageUtilBase: this host injects no languages into others, so no file or element has an injection host.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;

public final class InjectedLanguageUtilBase {
  private InjectedLanguageUtilBase() {
  }

  public static PsiLanguageInjectionHost findInjectionHost(VirtualFile file) { return null; }

  public static PsiLanguageInjectionHost findInjectionHost(PsiElement element) { return null; }
}
