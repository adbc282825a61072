/*
 * Gives this node block one flow pattern, shared through the companion object, which the inherited
 * SqlNodeBlock growth applies to its children.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens

internal class SqlMergeOnBlock : SqlNodeBlock() {
  override fun flowPatterns(): List<FlowPattern> = patterns

  companion object {
    /**
     * Built once per class: a left paren opens a SqlParenthesizedExpressionBlock, which is given
     * the right paren and WHEN token sets.
     */
    val patterns: List<FlowPattern> = listOf(
      followedBy(
        matchType(SqlCommonTokens.SQL_LEFT_PAREN),
        EndIncElementContinuePattern(setOf(SqlCommonTokens.SQL_RIGHT_PAREN),
                                     setOf(SqlCommonKeywords.SQL_WHEN),
                                     ::SqlParenthesizedExpressionBlock)))
  }
}
