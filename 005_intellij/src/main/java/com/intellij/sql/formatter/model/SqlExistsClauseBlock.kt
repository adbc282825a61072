/*
 * Formats an EXISTS or NOT EXISTS clause by splitting its children into a keyword prefix and a
 * parenthesized subquery body, using the patterns in the companion object. The body is built as
 * the nested parenthesized-subquery block, which flattens the same node types as this block. Once
 * roles are assigned, configureFormattingAttributes applies the SUBQUERY_OPENING setting to the
 * body. decideSpacing then applies SUBQUERY_PAR_SPACE_BEFORE between the prefix and the
 * parenthesis.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes

internal class SqlExistsClauseBlock : SqlNodeBlock() {
  /**
   * Nodes whose type is in flattenBlockTypes get no block of their own, so their children join
   * this block's flow directly.
   */
  override fun whetherToFlatten(node: ASTNode): Boolean {
    return flattenBlockTypes.contains(node.elementType)
  }

  override fun flowPatterns(): List<FlowPattern> {
    return patterns
  }

  override fun configureFormattingAttributes() {
    // With 0 the body keeps its defaults. With 1 it gets no forced wrap and a normal indent, 2
    // wraps always with a normal indent, and 3 wraps always with no indent. Any value above 3
    // behaves like 2.
    val openingChoice = context.sql.SUBQUERY_OPENING
    if (openingChoice > 0) {
      val w = makeWrap(if (openingChoice > 1) WrapType.ALWAYS else WrapType.NONE)
      val i = if (openingChoice == 3) NONE_INDENT else NORMAL_INDENT
      val b = nestedBlocks.find(BlockRole.BODY)
      b?.let {
        it.myWrap = w
        it.myIndent = i
        // Alignment is cleared so the wrapped or indented body is placed only by the indent chosen
        // above.
        it.myAlign = null
      }
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val r1 = block1.role
    val r2 = block2.role
    // Either side matching is enough, so this covers the gap after the prefix and the gap before
    // the body. A choice other than 1 or 2 returns null, which leaves the spacing unspecified.
    if (r1 == BlockRole.PREFIX || r2 == BlockRole.BODY) {
      val choice = context.sql.SUBQUERY_PAR_SPACE_BEFORE
      val wrapping = context.sql.SUBQUERY_OPENING > 1
      return when (choice) {
        1 -> context.makeSpace(false, wrapping)
        2 -> context.makeNoSpace(wrapping)
        else -> null
      }
    }
    return super.decideSpacing(block1, block2)
  }

  internal class ExistsClauseParenthesizedSubqueryBlock : SqlParenthesizedSubqueryBlock() {
    override fun adjustNestedNodes() {
      // Flattening uses the same type set as the outer block, so nested calls, identifiers and
      // argument lists inside the parentheses are treated the same way.
      flattenNestedNodes { flattenBlockTypes.contains(it.elementType) }
    }
  }

  private companion object {
    val flattenBlockTypes: Set<IElementType> = setOf(
      SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE,
      SqlCompositeElementTypes.SQL_ARGUMENT_LIST,

      SqlCompositeElementTypes.SQL_IDENTIFIER,
      SqlCompositeElementTypes.SQL_UNARY_EXPRESSION,

      SqlCompositeElementTypes.SQL_FUNCTION_CALL
    )

    val patterns: List<FlowPattern> = listOf(
      SingletonPattern(0, 1,
                       matchSingleText("exists"), BlockRole.PREFIX) { SqlKeyword() },
      RowPattern(0, 1,
                 listOf(
                   matchType(SqlCommonKeywords.SQL_NOT),
                   matchSingleText("exists")
                 ), BlockRole.PREFIX) { SqlPhraseBlock() },
      StartStopPattern(1, 2,
                       matchType(SqlCommonTokens.SQL_LEFT_PAREN),
                       matchType(SqlCommonTokens.SQL_RIGHT_PAREN), BlockRole.BODY) { ExistsClauseParenthesizedSubqueryBlock() }
    )
  }
}
