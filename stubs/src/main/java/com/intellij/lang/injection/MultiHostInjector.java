// Stand-in for the platform's MultiHostInjector: puts code of another language into the hosts of a file.
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;

public interface MultiHostInjector {
  /** Tells the registrar what to inject into the context element, if anything. */
  void getLanguagesToInject(MultiHostRegistrar registrar, PsiElement context);
}
