// Stand-in for the platform's LanguageFormatting: the formatting model builders registered per language (lang.formatter).
package com.intellij.lang;

import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.psi.PsiElement;

public final class LanguageFormatting extends LanguageExtension<FormattingModelBuilder> {
  public static final LanguageFormatting INSTANCE = new LanguageFormatting();

  private LanguageFormatting() { super("com.intellij.lang.formatter"); }

  /** The builder for the language of an element: the one registered for the language. */
  public FormattingModelBuilder forContext(Language language, PsiElement element) { return forLanguage(language); }
}
