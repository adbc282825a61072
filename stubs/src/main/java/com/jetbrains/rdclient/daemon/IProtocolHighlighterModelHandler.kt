// Stand-in for the thin client's handler of the backend's highlighters of one kind in a document: whether it takes a
// highlighter model, how it sets up the range highlighter made for it, whether a highlighter shows a model, and a model
// moved to other offsets.
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.model.HighlighterModel

interface IProtocolHighlighterModelHandler {
  fun accept(model: HighlighterModel): Boolean

  fun initialize(model: HighlighterModel, highlighter: RangeHighlighter)

  fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean

  fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel?
}
