// Stand-in for the platform's Swing component of an editor: gives its editor and text.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public class EditorComponentImpl extends JComponent {
  private final Editor myEditor;

  public EditorComponentImpl(Editor editor) { myEditor = editor; }

  public Editor getEditor() { return myEditor; }

  public String getText() { return myEditor.getDocument().getText(); }
}
