// Stand-in for the platform's FileContextUtil: the user-data key under which an injected file keeps its host, and the one
// under which a parse's builder keeps the file it parses.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.SmartPsiElementPointer;

public final class FileContextUtil {
  public static final Key<SmartPsiElementPointer<PsiLanguageInjectionHost>> INJECTED_IN_ELEMENT = Key.create("injectedIn");

  public static final Key<com.intellij.psi.PsiFile> CONTAINING_FILE_KEY = Key.create("CONTAINING_FILE_KEY");

  private FileContextUtil() { }
}
