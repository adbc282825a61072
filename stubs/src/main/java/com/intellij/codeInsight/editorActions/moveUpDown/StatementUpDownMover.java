// Stand-in for the platform's StatementUpDownMover (EP com.intellij.statementUpDownMover): says which lines the Move
// Statement Up/Down actions move at the caret and which lines they trade places with.
package com.intellij.codeInsight.editorActions.moveUpDown;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public abstract class StatementUpDownMover {
  public static class MoveInfo {
    /** The lines that move. */
    public LineRange toMove;
    /** The lines they trade places with: below them when moving down, above them when moving up. */
    public LineRange toMove2;
    private boolean prohibited;

    /** The mover claims the move and forbids it (e.g. at the file's edge). */
    public void prohibitMove() { prohibited = true; }

    public boolean isProhibited() { return prohibited; }
  }

  /** Whether this mover takes the move, filling info. */
  public abstract boolean checkAvailable(Editor editor, PsiFile file, MoveInfo info, boolean down);
}
