// Stand-in for the platform's file-template highlighter: a plain one, whose lexer gives the template's text as one
// token with no colour (nothing renders colours here).
package com.intellij.ide.fileTemplates.impl;

import com.intellij.lexer.EmptyLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

public class FileTemplateHighlighter extends SyntaxHighlighterBase {
  @Override public Lexer getHighlightingLexer() { return new EmptyLexer(); }

  @Override public TextAttributesKey[] getTokenHighlights(IElementType tokenType) { return pack(null); }
}
