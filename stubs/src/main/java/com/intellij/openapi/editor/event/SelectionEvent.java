// Stand-in for the platform's selection event: the editor whose selection changed.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;

public class SelectionEvent extends java.util.EventObject {
  public SelectionEvent(Editor editor) { super(editor); }

  public Editor getEditor() { return (Editor)getSource(); }
}
