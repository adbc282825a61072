/*
 * Assigns roles to a cursor definition's parts: the identifier or cursor reference as ALIAS1, the
 * query as BODY and the assignment operator as EQ. decideSpacing then lets unroled keywords and
 * nested queries take either a space or a line break.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlCursorDefinitionBlock : SqlRangeBlock() {
  override fun determineRole(node: ASTNode): BlockRole {
    return when (node.elementType) {
      SqlCompositeElementTypes.SQL_IDENTIFIER, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE -> BlockRole.ALIAS1
      SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, SqlCompositeElementTypes.SQL_SELECT_CLAUSE -> BlockRole.BODY
      SqlCommonTokens.SQL_OP_ASSIGN -> BlockRole.EQ
      else -> super.determineRole(node)
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? =
    when {
      (block2 as? SqlKeyword)?.role === BlockRole.NOTHING -> context.makeSafeSpaceOrBreak()
      block2 is SqlQueryBlock -> context.makeSafeSpaceOrBreak()
      else -> super.decideSpacing(block1, block2)
    }
}
