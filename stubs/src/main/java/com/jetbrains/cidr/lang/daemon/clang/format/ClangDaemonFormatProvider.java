// Stand-in for the C/C++ language engine's ClangFormat provider extension: the language engine's side of clang-format.
package com.jetbrains.cidr.lang.daemon.clang.format;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.modifier.TransientCodeStyleSettings;

import java.util.Map;

public abstract class ClangDaemonFormatProvider {
  public static final ExtensionPointName<ClangDaemonFormatProvider> EP_NAME = ExtensionPointName.create("cidr.lang.clangDaemonFormatProvider");

  /** Applies options read from a .clang-format file to [settings]; true if it did. */
  public abstract boolean applyCollectedSettings(TransientCodeStyleSettings settings, PsiFile codeFile, Map<String, Object> formattingOptionValue);

  /** The code style as .clang-format text. */
  public abstract String convertCodeStyleToClangFormat(Project project, CodeStyleSettings style);

  /** Brings the clang-format switch and the engine's own one in line. */
  public abstract void syncClangFormatSettings(Project project, CodeStyleSettings settings, boolean changeFromWidget);
}
