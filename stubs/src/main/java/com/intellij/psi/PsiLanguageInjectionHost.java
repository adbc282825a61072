// Stand-in for the platform's PsiLanguageInjectionHost: an element whose text can hold another language.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
  boolean isValidHost();

  PsiLanguageInjectionHost updateText(String text);

  LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper();

  /** Told of each file injected into a host, with the places of the host it covers. */
  interface InjectedPsiVisitor {
    void visit(PsiFile injectedPsi, java.util.List<?> places);
  }
}
