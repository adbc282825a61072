// Stand-in for the ClangFormat plug-in's code style part: whether formatting goes through clang-format.
package com.jetbrains.clangFormat.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class ClangFormatSettings extends CustomCodeStyleSettings {
  public boolean ENABLED = false;

  public ClangFormatSettings(CodeStyleSettings container) { super("ClangFormatSettings", container); }
}
