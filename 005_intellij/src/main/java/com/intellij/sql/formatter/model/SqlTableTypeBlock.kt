/*
 * Formats a table-type node: the table element list is flattened into it, and a left parenthesis
 * through its closing right parenthesis becomes a SqlTableParenthesizedColumnsSection.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlTableTypeBlock : SqlNodeBlock() {
  override fun flowPatterns(): List<FlowPattern> {
    return patterns
  }

  override fun whetherToFlatten(node: ASTNode): Boolean {
    // Flattening lets the flow pattern see the parentheses and columns as direct children.
    return if (node.elementType == SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST) true else super.whetherToFlatten(node)
  }

  companion object {
    val patterns: List<FlowPattern> = listOf(
      followedBy(matchType(SqlCommonTokens.SQL_LEFT_PAREN),
                 EndIncElementContinuePattern(setOf(SqlCommonTokens.SQL_RIGHT_PAREN), emptySet()) { SqlTableParenthesizedColumnsSection() })
    )
  }
}
