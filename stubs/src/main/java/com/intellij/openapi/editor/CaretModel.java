// Stand-in for the platform's CaretModel: the carets of an editor (here one).
package com.intellij.openapi.editor;

import java.util.List;

public interface CaretModel {
  Caret getCurrentCaret();

  Caret getPrimaryCaret();

  List<Caret> getAllCarets();

  int getOffset();

  /** [listener] hears of the caret's moves until [parentDisposable] ends. */
  void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener, com.intellij.openapi.Disposable parentDisposable);

  default int getCaretCount() { return getAllCarets().size(); }
  /** Runs [action] for each caret (here the one). */
  default void runForEachCaret(com.intellij.openapi.editor.CaretAction action) { for (Caret caret : getAllCarets()) action.perform(caret); }
  /** Removes all carets but the primary one: the editor has one only. */
  default void removeSecondaryCarets() { }
  /** Adds a caret at [position]: an editor of one caret adds none (null). */
  default Caret addCaret(VisualPosition position) { return null; }

  LogicalPosition getLogicalPosition();

  void moveToOffset(int offset);

  void moveToLogicalPosition(LogicalPosition position);

  /** Moves the caret by columns within its line, or to the column so far over on a line so far down. */
  default void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean blockSelection, boolean scrollToCaret) {
    if (lineShift == 0) {
      moveToOffset(getOffset() + columnShift);
    }
    else {
      LogicalPosition position = getLogicalPosition();
      moveToLogicalPosition(new LogicalPosition(position.line + lineShift, position.column + columnShift));
    }
  }
}
