/*
 * Formats a prefix routine option, keeping line breaks only once it has decided to span multiple
 * rows.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing

internal class SqlPrefixClauseBlock() : SqlNodeBlock() {
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing =
        context.makeSpace(keepLB = shape >= BlockShape.DECIDED_TO_MULTI_ROWS)
}
