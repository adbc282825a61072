// Stand-in for the platform's FileContextUtil: the user-data key under which an injected file keeps its host.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.SmartPsiElementPointer;

public final class FileContextUtil {
  public static final Key<SmartPsiElementPointer<PsiLanguageInjectionHost>> INJECTED_IN_ELEMENT = Key.create("injectedIn");

  private FileContextUtil() { }
}
