/*
 * Formats a parenthesized cortege. Unclassified children become elements, and attributes and
 * spacing come from shared cortege helpers. Line-break indentation is chosen from the roles of the
 * blocks around the break.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.toInt

open class SqlCortegeBlock : SqlRangeBlock(), SqlExpressionBlock {
  val c1st: Boolean get() = context.sql.CORTEGE_COMMA_1ST

  override fun determineRole(node: ASTNode): BlockRole {
    val r = super.determineRole(node)
    return if (r == BlockRole.NOTHING) BlockRole.ELEMENT else r
  }

  override fun configureFormattingAttributes() {
    configureAttributesForCortege(this)
  }

  override fun userWrapSetting(): Int =
    3

  override fun userBreakFirstElement(): Boolean =
    false

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return decideSpacingForCortege(this, block1, block2) ?: super.decideSpacing(block1, block2)
  }

  override fun tailFormed(): Boolean =
    lastNestedSqlBlock?.primaryElementType() == SqlCommonTokens.SQL_RIGHT_PAREN

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val s = context.sql
    val comma1st = userDelimiterSetting() == 1
    // An unknown second role is inferred from the first: after a prefix or delimiter an element is
    // expected, and after an element a delimiter.
    val r2 = when (blocks.role2) {
      BlockRole.NOTHING -> when (blocks.role1) {
        BlockRole.PREFIX, BlockRole.DELIMITER -> BlockRole.ELEMENT
        BlockRole.ELEMENT -> BlockRole.DELIMITER
        else -> BlockRole.NOTHING
      }
      else -> blocks.role2
    }
    return when {
      // Comma-first delimiters line up with the cortege's own current indent.
      comma1st && r2 === BlockRole.DELIMITER -> context.currIndentOf(this, true)
      // Elements are offset by one, plus CORTEGE_SPACE_WITHIN_PARENTHESES as an integer.
      r2 === BlockRole.ELEMENT -> context.currIndentOf(this, true, 1 + s.CORTEGE_SPACE_WITHIN_PARENTHESES.toInt())
      // The closing suffix stays at the cortege's indent unless CORTEGE_CLOSING is 2, which
      // offsets it like an element.
      r2 === BlockRole.SUFFIX -> context.currIndentOf(this, true, if (s.CORTEGE_CLOSING != 2) 0 else 1 + s.CORTEGE_SPACE_WITHIN_PARENTHESES.toInt())
      else -> null
    }
  }
}
