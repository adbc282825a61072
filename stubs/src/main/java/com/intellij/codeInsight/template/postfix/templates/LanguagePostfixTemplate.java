// Stand-in for the platform's LanguagePostfixTemplate: the postfix template providers registered per language.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.lang.LanguageExtension;

public final class LanguagePostfixTemplate {
  public static final LanguageExtension<PostfixTemplateProvider> LANG_EP = new LanguageExtension<>("com.intellij.codeInsight.template.postfixTemplateProvider");

  private LanguagePostfixTemplate() { }
}
