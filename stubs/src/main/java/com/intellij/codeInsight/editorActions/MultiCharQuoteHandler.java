// Stand-in for the platform's MultiCharQuoteHandler: a quote handler whose closing quote may be longer than one character.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.highlighter.HighlighterIterator;

public interface MultiCharQuoteHandler extends QuoteHandler {
  /** The text that closes the literal opened at offset, or null. */
  CharSequence getClosingQuote(HighlighterIterator iterator, int offset);
}
