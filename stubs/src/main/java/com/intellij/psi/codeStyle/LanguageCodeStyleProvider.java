// Stand-in for the platform's LanguageCodeStyleProvider: what a language adds to a code style (its custom and common settings).
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

import java.util.Set;

public interface LanguageCodeStyleProvider {
  CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings);

  Language getLanguage();

  CommonCodeStyleSettings getDefaultCommonSettings();

  DocCommentSettings getDocCommentSettings(CodeStyleSettings rootSettings);

  /** The common options the language's pages show. */
  Set<String> getSupportedFields();
}
