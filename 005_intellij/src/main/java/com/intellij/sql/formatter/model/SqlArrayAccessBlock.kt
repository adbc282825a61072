/*
 * Formats an array subscript or slice such as a[1:2] or a[i, j]. The callable reference is the
 * body and every other unclassified child is an element. Spacing keeps brackets and colons tight,
 * while commas follow the call-argument comma settings.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlElementTypes.*

class SqlArrayAccessBlock : SqlNodeBlock(), SqlExpressionBlock {

  private var countOfElements = 0

  // Binary expressions whose operator is a colon are flattened, so in a[1:2] the bounds and the
  // colon become direct children and the colon rule in decideSpacing reaches them.
  override fun whetherToFlatten(node: ASTNode) = when (val psi = node.psi) {
    is SqlBinaryExpression -> psi.opSign == SQL_COLON
    else -> false
  }

  override fun determineRole(node: ASTNode): BlockRole {
    return when (node.elementType) {
      SQL_ANY_CALLABLE_REFERENCE -> BlockRole.BODY
      else -> super.determineRole(node).let { if (it == BlockRole.NOTHING) BlockRole.ELEMENT else it }
    }
  }

  // Unlike the override in SqlAlterTableBlock, this one does not delegate to super; only ELEMENT
  // roles are tallied.
  override fun countRole(role: BlockRole) {
    if (role == BlockRole.ELEMENT) {
      countOfElements++
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val t1 = block1.primaryElementType()
    val t2 = block2.primaryElementType()

    // none ':' space
    if (t1 == SQL_LEFT_BRACKET || t2 == SQL_RIGHT_BRACKET) return context.makeNoSpace()
    if (t1 == SQL_COLON || t2 == SQL_COLON) return context.makeNoSpace()
    // No gap before a further opening bracket, so chained access stays as a[1][2].
    if (t2 == SQL_LEFT_BRACKET) return context.makeNoSpace()

    // space after ','
    if (t1 == SQL_COMMA) return context.makeSpace(context.sql.EXPR_CALL_SPACE_AFTER_COMMA)
    if (t2 == SQL_COMMA) return context.makeSpace(context.sql.EXPR_CALL_SPACE_BEFORE_COMMA)

    return super.decideSpacing(block1, block2)
  }

}
