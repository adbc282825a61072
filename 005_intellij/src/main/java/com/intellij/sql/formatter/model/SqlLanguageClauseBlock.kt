package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing

// Range block whose children are separated by plain spaces
internal class SqlLanguageClauseBlock(internal var isPostfix: Boolean) : SqlRangeBlock() {
  constructor() : this(false)

  /**
   * Line breaks between children are never kept.
   */
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing {
    return context.makeSpace(keepLB = false)
  }
}
