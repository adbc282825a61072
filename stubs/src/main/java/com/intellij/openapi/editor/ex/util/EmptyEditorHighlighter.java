// Stand-in for the platform's EmptyEditorHighlighter: colours all text with one set of attributes (kept; nothing renders
// colours here).
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;

public class EmptyEditorHighlighter implements EditorHighlighter {
  private final TextAttributes attributes;

  public EmptyEditorHighlighter(TextAttributes attributes) { this.attributes = attributes; }

  public TextAttributes getAttributes() { return attributes; }
}
