// Stand-in for the platform's SimpleTokenSetQuoteHandler: the literals are the tokens of the given types, each opened
// by its first character and closed by its last.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class SimpleTokenSetQuoteHandler implements QuoteHandler {
  protected final TokenSet myLiteralTokenSet;

  public SimpleTokenSetQuoteHandler(IElementType... literalTokens) { this(TokenSet.create(literalTokens)); }

  public SimpleTokenSetQuoteHandler(TokenSet literalTokens) { myLiteralTokenSet = literalTokens; }

  @Override
  public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
    return myLiteralTokenSet.contains(iterator.getTokenType()) && offset == iterator.getStart();
  }

  /** A literal is open when it is one character long or does not end with the character it starts with. */
  protected boolean isNonClosedLiteral(HighlighterIterator iterator, CharSequence chars) {
    int start = iterator.getStart(), end = iterator.getEnd();
    return end - start < 2 || chars.charAt(end - 1) != chars.charAt(start);
  }
}
