// Stand-in for the platform's EditorTextField: a one-document text field whose editor is made, by createEditor, when the
// field is added to a shown component tree.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;

import java.awt.BorderLayout;
import javax.swing.JPanel;

public class EditorTextField extends JPanel {
  private final Document document;
  private EditorEx editor;

  public EditorTextField(String text) {
    super(new BorderLayout());
    document = EditorFactory.getInstance().createDocument(text);
  }

  protected EditorEx createEditor() { return (EditorEx)EditorFactory.getInstance().createEditor(document, null); }

  @Override public void addNotify() {
    super.addNotify();
    if (editor == null) {
      editor = createEditor();
      add(editor.getComponent(), BorderLayout.CENTER);
    }
  }

  /** The field's editor, or null until the field is shown. */
  public EditorEx getEditor() { return editor; }

  public Document getDocument() { return document; }

  public String getText() { return document.getText(); }
}
