// Stand-in for the platform's FileCodeStyleProvider: a file's own code style, where a plug-in sets one.
package com.intellij.psi.codeStyle;

import com.intellij.psi.PsiFile;

public interface FileCodeStyleProvider {
  /** The file's code style, or null to leave it to the project's. */
  CodeStyleSettings getSettings(PsiFile file);
}
