// Stand-in for the platform's LanguageFormatting: the formatting model builders registered per language (lang.formatter).
package com.intellij.lang;

import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.psi.PsiElement;

import java.util.List;

public final class LanguageFormatting extends LanguageExtension<FormattingModelBuilder> {
  public static final LanguageFormatting INSTANCE = new LanguageFormatting();

  private LanguageFormatting() { super("com.intellij.lang.formatter"); }

  /** The builder for the language of an element: the one registered for the language, else for its nearest base language. */
  public FormattingModelBuilder forContext(Language language, PsiElement element) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      List<FormattingModelBuilder> own = allForLanguage(l);
      if (!own.isEmpty()) return own.get(0);
    }
    return forLanguage(language);
  }
}
