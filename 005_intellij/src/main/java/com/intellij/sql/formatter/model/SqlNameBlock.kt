/*
 * Lays out name parts with no spaces between them, and treats the name as complete only when it is
 * not empty and does not end in a period.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCommonTokens

open class SqlNameBlock : SqlRangeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = context.makeNoSpace(false)

  override fun tailFormed(): Boolean {
    val b = lastNestedSqlBlock ?: return false
    return b.primaryElementType() != SqlCommonTokens.SQL_PERIOD
  }
}
