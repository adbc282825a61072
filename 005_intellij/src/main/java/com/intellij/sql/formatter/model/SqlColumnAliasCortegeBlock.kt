/*
 * Lays out a column alias list as a cortege: column definitions are flattened into it, aliases and
 * identifiers become its elements, and comma placement follows the user setting.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlColumnAliasCortegeBlock : SqlNodeBlock() {
    override fun whetherToFlatten(node: ASTNode) = node.elementType == SqlCompositeElementTypes.SQL_COLUMN_DEFINITION

    override fun determineRole(node: ASTNode) = when (node.elementType) {
        SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION,
        SqlCompositeElementTypes.SQL_IDENTIFIER -> BlockRole.ELEMENT
        else -> super.determineRole(node)
    }
    // 1 puts the comma before an element, 2 after it
    override fun userDelimiterSetting(): Int = if (context.sql.CORTEGE_COMMA_1ST) 1 else 2

    override fun configureFormattingAttributes() = configureAttributesForCortege(this)

    /**
     * Cortege spacing takes priority; the parent rule is asked only when decideSpacingForCortege
     * returns null.
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? =
        decideSpacingForCortege(this, block1, block2) ?: super.decideSpacing(block1, block2)
}
