// Stand-in for the platform's editor factory event: the editor that was created or released, and its factory.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;

public class EditorFactoryEvent extends java.util.EventObject {
  private final Editor editor;

  public EditorFactoryEvent(EditorFactory factory, Editor editor) {
    super(factory);
    this.editor = editor;
  }

  public EditorFactory getFactory() { return (EditorFactory)getSource(); }

  public Editor getEditor() { return editor; }
}
