// Stand-in for the platform's text file editor: a file editor that shows an Editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public interface TextEditor extends FileEditor {
  Editor getEditor();
}
