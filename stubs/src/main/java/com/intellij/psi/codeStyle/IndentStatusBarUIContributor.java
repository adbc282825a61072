// Stand-in for the platform's IndentStatusBarUIContributor: a status bar contributor that shows indent options.
package com.intellij.psi.codeStyle;

import com.intellij.psi.codeStyle.modifier.CodeStyleStatusBarUIContributor;

public abstract class IndentStatusBarUIContributor implements CodeStyleStatusBarUIContributor {
  private final CommonCodeStyleSettings.IndentOptions indentOptions;

  public IndentStatusBarUIContributor(CommonCodeStyleSettings.IndentOptions options) { indentOptions = options; }

  public CommonCodeStyleSettings.IndentOptions getIndentOptions() { return indentOptions; }
}
