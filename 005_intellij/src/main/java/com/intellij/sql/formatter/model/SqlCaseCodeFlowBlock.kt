/*
 * A code flow inside CASE that never forces expansion.
 */
package com.intellij.sql.formatter.model

class SqlCaseCodeFlowBlock : SqlCodeFlowBlock() {
    override fun userRequiresExpand() = false

    override fun configureFormattingAttributes() {
        super.configureFormattingAttributes()
        // With two or more elements and a shape beyond one row, all ELEMENT children share one
        // left alignment and start in the same column.
        if (countOfElements > 1 && shape > BlockShape.DECIDED_TO_ONE_ROW) {
            val align = makeLeftAlignment()
            for (block in nestedBlocks.filter(BlockRole.ELEMENT))
                block.myAlign = align
        }
    }
}
