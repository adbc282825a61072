// Stand-in for the platform's LexerEditorHighlighter: colours an editor's text by the tokens of a syntax highlighter's
// lexer, with the colours of a scheme.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class LexerEditorHighlighter implements EditorHighlighter {
  private final SyntaxHighlighter myHighlighter;
  private final EditorColorsScheme myScheme;

  public LexerEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
    myHighlighter = highlighter;
    myScheme = scheme;
  }

  public SyntaxHighlighter getSyntaxHighlighter() { return myHighlighter; }

  public EditorColorsScheme getScheme() { return myScheme; }
}
