// Stand-in for the thin client's folding info: what a backend folding highlighter says of its region (its attribute id,
// placeholder and whether it is an inline documentation region) and whether it starts collapsed, as the client decides.
package com.jetbrains.rdclient.daemon.highlighters.foldings

import com.jetbrains.rd.ide.model.FoldingHighlighterModel

class FoldingInfo(val attributeId: String, val placeholderText: String, val isInlineDoc: Boolean = false) {
  var collapsedByDefault: Boolean = false

  companion object {
    /** The folding info of a backend folding highlighter; null for a highlighter of another kind. */
    fun of(model: Any): FoldingInfo? =
      (model as? FoldingHighlighterModel)?.let { FoldingInfo(it.textAttributesKey.orEmpty(), it.placeholderText) }
  }
}
