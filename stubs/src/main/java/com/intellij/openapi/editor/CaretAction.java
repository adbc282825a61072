// Stand-in for the platform's CaretAction: an action run for a caret of an editor.
package com.intellij.openapi.editor;

public interface CaretAction {
  void perform(Caret caret);
}
