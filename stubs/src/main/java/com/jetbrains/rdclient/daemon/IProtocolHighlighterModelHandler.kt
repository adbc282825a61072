// Stand-in for the thin client's handler of the backend's highlighters of one kind in a document: whether it takes a
// highlighter model, how it sets up the range highlighter made for it, whether a highlighter shows a model, a model
// moved to other offsets, and that a highlighter went from the markup.
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.model.HighlighterModel

interface IProtocolHighlighterModelHandler {
  fun accept(model: HighlighterModel): Boolean

  fun initialize(model: HighlighterModel, highlighter: RangeHighlighter)

  fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean

  fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel?

  /** The backend removed the model of [highlighter], which is gone from the document's markup. */
  fun removed(highlighter: RangeHighlighter) {}
}
