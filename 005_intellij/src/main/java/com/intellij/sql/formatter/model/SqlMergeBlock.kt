/*
 * Formats a MERGE statement. The inner MERGE instruction node is flattened into this block, and
 * its USING, ON and WHEN clauses become dedicated blocks. Each of those clauses, plus INTO when
 * INSERT_INTO_NL is 1, starts a new line under one shared always-wrap with no indent.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonKeywords.SQL_INTO
import com.intellij.sql.psi.SqlCommonKeywords.SQL_ON
import com.intellij.sql.psi.SqlCommonKeywords.SQL_WHEN
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_MERGE_DML_INSTRUCTION
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USING_CLAUSE

class SqlMergeBlock : SqlNodeBlock() {
  internal var hostWrap: Wrap? = null

  override fun whetherToFlatten(node: ASTNode) = node.elementType === SQL_MERGE_DML_INSTRUCTION

  override fun makeBlock(node: ASTNode): SqlBlock {
    val elementType = node.elementType
    if (elementType == SQL_USING_CLAUSE) {
      val b = SqlMergeUsingBlock()
      b.setup(this, node)
      return b
    }
    // A generic clause is told apart by its first child token, ON or WHEN. Any other clause falls
    // through to the default block.
    if (elementType == SQL_CLAUSE) {
      val t = node.firstChildNode.elementType
      if (t == SQL_ON) {
        val b = SqlMergeOnBlock()
        b.setup(this, node)
        return b
      }
      if (t == SQL_WHEN) {
        val b = SqlMergeWhenBlock()
        b.setup(this, node)
        return b
      }
    }
    return super.makeBlock(node)
  }

  override fun configureFormattingAttributes() {
    // The wrap is recreated on each call and stored in hostWrap. INTO gets no wrap at all unless
    // INSERT_INTO_NL equals 1.
    hostWrap = makeWrap(WrapType.ALWAYS)
    nestedBlocks.forEach {
      when (it) {
        is SqlKeyword -> if (it.primaryElementType() == SQL_INTO) {
          it.myWrap = if (context.sql.INSERT_INTO_NL == 1) hostWrap else null
          it.myIndent = NONE_INDENT
        }
        is SqlMergeUsingBlock, is SqlMergeOnBlock, is SqlMergeWhenBlock -> {
          it.myWrap = hostWrap
          it.myIndent = NONE_INDENT
        }
        else -> {}
      }
    }
  }
}
