// Stand-in for the platform's QuoteHandler (EP com.intellij.lang.quoteHandler): which typed quotes open a literal of
// the highlighted text.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.highlighter.HighlighterIterator;

public interface QuoteHandler {
  boolean isOpeningQuote(HighlighterIterator iterator, int offset);
}
