package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing

/**
 * Separates all children by a space; line breaks are allowed only once the block is decided to span multiple rows.
 */
class SqlUnsortedClauseBlock : SqlRangeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing {
    // A line break is allowed only once the shape reaches DECIDED_TO_MULTI_ROWS; otherwise every
    // gap is a single space.
    return context.makeSpace(keepLB = shape >= BlockShape.DECIDED_TO_MULTI_ROWS)
  }
}
