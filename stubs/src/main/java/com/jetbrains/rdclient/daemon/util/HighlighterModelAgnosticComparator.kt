// Stand-in for the thin client's comparison of a highlighter model with a range highlighter, whatever the model's kind:
// the same range on the same layer.
package com.jetbrains.rdclient.daemon.util

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.model.HighlighterModel

object HighlighterModelAgnosticComparator {
  fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean =
    model.start == highlighter.startOffset && model.end == highlighter.endOffset && model.layer == highlighter.layer
}
