/*
 * Formats an assignment such as x := 5 or x = 5. The operator is marked EQ, the left side and each
 * block that follows an operator share one normal wrap, and a single space goes on both sides of
 * the operator.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_ASSIGN
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_EQ

class SqlAssignmentBlock: SqlNodeBlock() {

  override fun determineRole(node: ASTNode): BlockRole = when (node.elementType) {
    SQL_OP_ASSIGN, SQL_OP_EQ -> BlockRole.EQ
    else -> super.determineRole(node)
  }

  override fun configureFormattingAttributes() {
    val n = nestedBlocks.size
    if (n == 0) return
    innerWrap = makeWrap(WrapType.NORMAL, false)
    (nestedBlocks[0] as SqlBlock).myWrap = innerWrap
    // The loop starts at 2 so that i - 1 is never the first block, which already has the wrap; for
    // [x, =, 5] only i = 2 runs, and 5 gets the wrap plus a continuation indent.
    for (i in 2 until n) {
      if ((nestedBlocks[i - 1] as SqlBlock).role === BlockRole.EQ) {
        (nestedBlocks[i] as SqlBlock).myWrap = innerWrap
        (nestedBlocks[i] as SqlBlock).myIndent = Indent.getContinuationIndent()
      }
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return when {
      block1.role === BlockRole.EQ || block2.role === BlockRole.EQ -> context.makeSpace()
      else -> super.decideSpacing(block1, block2)
    }
  }

}
