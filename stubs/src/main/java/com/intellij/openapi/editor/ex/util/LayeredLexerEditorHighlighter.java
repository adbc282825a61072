// Stand-in for the platform's LayeredLexerEditorHighlighter: an editor highlighter over a syntax highlighter's lexer in a
// colour scheme (kept; nothing renders colours here).
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class LayeredLexerEditorHighlighter implements EditorHighlighter {
  private final SyntaxHighlighter highlighter;
  private final EditorColorsScheme scheme;

  public LayeredLexerEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
    this.highlighter = highlighter;
    this.scheme = scheme;
  }

  public SyntaxHighlighter getSyntaxHighlighter() { return highlighter; }
}
