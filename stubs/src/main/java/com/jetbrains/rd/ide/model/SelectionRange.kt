// Stand-in for the backend protocol's selection of an editor: the selected range and the caret's offset (its active position), and its anchor, written like
// the generated models.
package com.jetbrains.rd.ide.model

data class SelectionRange(val start: Int, val end: Int, val activePosition: Int) {
  /** The end the caret is not at. */
  val selectionAnchor: SelectionAnchor get() = SelectionAnchor(if (activePosition == start) end else start)
}
