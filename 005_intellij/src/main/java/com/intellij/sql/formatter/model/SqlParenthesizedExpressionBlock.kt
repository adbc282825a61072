/*
 * Handles spacing inside a parenthesized expression: next to parentheses it follows
 * EXPR_SPACE_WITHIN_PARENTHESES, and inside braces or brackets it puts no space.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlElementTypes

class SqlParenthesizedExpressionBlock : SqlRangeBlock(), SqlExpressionBlock {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val left = block1.primaryElementType()
    val right = block2.primaryElementType()

    return when {
      // Parentheses are checked first, so a left paren followed by a right bracket takes the
      // setting, not no space.
      left == SqlElementTypes.SQL_LEFT_PAREN || right == SqlElementTypes.SQL_RIGHT_PAREN -> context.makeSpace(context.sql.EXPR_SPACE_WITHIN_PARENTHESES)
      // Any other pair falls back to the range block's spacing.
      left == SqlElementTypes.SQL_LEFT_BRACE || left == SqlElementTypes.SQL_LEFT_BRACKET || right == SqlElementTypes.SQL_RIGHT_BRACE || right == SqlElementTypes.SQL_RIGHT_BRACKET -> context.makeNoSpace()
      else -> super.decideSpacing(block1, block2)
    }
  }
}
