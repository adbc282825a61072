package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing

class SqlErrorFlowBlock : SqlRangeBlock() {

  init {
    role = BlockRole.ERROR
  }

  // error ranges are kept as a whole, without nested blocks
  override fun produceNestedBlocks() {}

  /**
   * No spacing is decided inside an error range, leaving its text as written.
   */
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return null
  }

  /**
   * Never reports a formed tail.
   */
  override fun tailFormed(): Boolean {
    return false
  }
}
