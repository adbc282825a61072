/*
 * Formats an IS [NOT] NULL check as an expression block. Generic elements and special literals are
 * flattened into it, and spacing between children ignores kept line breaks. Its single flow
 * pattern groups IS with the following NOT or NULL tokens into a phrase block.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlElementTypes

class SqlNullabilityCheckBlock : SqlNodeBlock(), SqlExpressionBlock {
  override fun whetherToFlatten(node: ASTNode): Boolean {
    val type = node.elementType
    return type == SqlElementTypes.SQL_GENERIC_ELEMENT || type == SqlElementTypes.SQL_SPECIAL_LITERAL
  }

  override fun flowPatterns(): List<FlowPattern> = patterns

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = context.makeSpace(keepLB = false)

  private companion object {
    private val patterns = listOf(
      matchType(SqlElementTypes.SQL_IS).followedBy(
        ElementTypeSetContinuePattern(setOf(SqlElementTypes.SQL_NOT, SqlElementTypes.SQL_NULL), BlockRole.AMENDMENT) { SqlPhraseBlock() })
    )
  }
}
