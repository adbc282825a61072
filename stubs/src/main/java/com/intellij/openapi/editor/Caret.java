// Stand-in for the platform's Caret: an offset (and logical position) with its selection.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;

public interface Caret {
  Editor getEditor();

  int getOffset();

  LogicalPosition getLogicalPosition();

  void moveToOffset(int offset);

  void moveToLogicalPosition(LogicalPosition position);

  TextRange getSelectionRange();

  default int getSelectionStart() { return getSelectionRange().getStartOffset(); }

  default int getSelectionEnd() { return getSelectionRange().getEndOffset(); }
  default boolean hasSelection() { return getSelectionStart() < getSelectionEnd(); }
  /** Selects [startOffset, endOffset): the editor's one caret's selection. */
  default void setSelection(int startOffset, int endOffset) { getEditor().getSelectionModel().setSelection(startOffset, endOffset); }
  /** Whether the caret is still the editor's: its one caret always is. */
  default boolean isValid() { return true; }
}
