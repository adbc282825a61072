// Stand-in for the platform's InjectedLanguageUtilBase: this host injects no languages into others, so no file or element has an injection host.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;

public final class InjectedLanguageUtilBase {
  /** The element type that the text injected into a host is parsed as, kept on the host (none is set in this host). */
  public static final Key<com.intellij.psi.tree.IElementType> INJECTED_FRAGMENT_TYPE = Key.create("INJECTED_FRAGMENT_TYPE");

  private InjectedLanguageUtilBase() {
  }

  public static PsiLanguageInjectionHost findInjectionHost(VirtualFile file) { return null; }

  public static PsiLanguageInjectionHost findInjectionHost(PsiElement element) { return null; }
}
