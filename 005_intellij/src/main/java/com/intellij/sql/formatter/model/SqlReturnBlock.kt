/*
 * Range block whose children are always separated by the context's standard space.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing

class SqlReturnBlock : SqlRangeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = context.makeSpace()
}
