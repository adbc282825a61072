/*
 * Formats a long phrase whose first nested block gets no indent and whose later blocks get
 * continuation indent, with line breaks taken into account.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType

open class SqlLongPhraseBlock(
) : SqlPhraseBlock() {

  override fun defaultChildIndent(block: SqlBlock) =
    if (nestedBlocks.isNotEmpty() && nestedBlocks[0] == block) NONE_INDENT else CONTINUATION_INDENT

  override fun configureFormattingAttributes() {
    // One wrap object is shared by every nested block, while each block's indent and alignment are
    // assigned back unchanged.
    val w = makeWrap(WrapType.NORMAL, false)
    nestedBlocks.forEach {
      val wrap = w
      val indent = it.myIndent
      val align = it.myAlign
      it.myWrap = wrap
      it.myIndent = indent
      it.myAlign = align
    }
  }

  override val considerLB: Boolean get() = true

  override fun tailFormed() = true
}
