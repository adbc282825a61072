// Stand-in for the platform's CaretModel: the carets of an editor (here one).
package com.intellij.openapi.editor;

import java.util.List;

public interface CaretModel {
  Caret getCurrentCaret();

  Caret getPrimaryCaret();

  List<Caret> getAllCarets();

  int getOffset();

  default int getCaretCount() { return getAllCarets().size(); }

  LogicalPosition getLogicalPosition();

  void moveToOffset(int offset);

  void moveToLogicalPosition(LogicalPosition position);
}
