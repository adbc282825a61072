// Stand-in for the platform's EditorEx: an editor with its own colour scheme, scroll pane and disposal state.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

public interface EditorEx extends Editor {
  boolean isDisposed();

  EditorColorsScheme getColorsScheme();

  JScrollPane getScrollPane();

  void setBorder(Border border);

  void setHighlighter(com.intellij.openapi.editor.highlighter.EditorHighlighter highlighter);

  com.intellij.openapi.editor.highlighter.EditorHighlighter getHighlighter();
}
