// Stand-in for the platform's CodeStyleManager: this host has no formatter, so text keeps the layout it was written with.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class CodeStyleManager {
  private static final CodeStyleManager INSTANCE = new CodeStyleManager();

  public static CodeStyleManager getInstance(Project project) { return INSTANCE; }

  public void reformatRange(PsiFile file, int startOffset, int endOffset) { }

  /** Runs the action; no change is reformatted here anyway. */
  public void performActionWithFormatterDisabled(Runnable action) { action.run(); }
}
