// Stand-in for the platform's PsiLanguageInjectionHost: an element whose text can hold another language.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
  boolean isValidHost();

  PsiLanguageInjectionHost updateText(String text);

  LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper();
}
