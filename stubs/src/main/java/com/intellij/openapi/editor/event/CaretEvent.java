// Stand-in for the platform's caret event: the editor whose caret moved, was added or removed.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;

public class CaretEvent extends java.util.EventObject {
  public CaretEvent(Editor editor) { super(editor); }

  public Editor getEditor() { return (Editor)getSource(); }
}
