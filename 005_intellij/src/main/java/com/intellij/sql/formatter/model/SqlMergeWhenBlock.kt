/*
 * Wraps INSERT and UPDATE children in query blocks with the BODY role, then gives that body the
 * wrap of a SqlMergeBlock parent.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes

internal class SqlMergeWhenBlock : SqlNodeBlock() {
  override fun makeBlock(node: ASTNode): SqlBlock {
    return when (node.elementType) {
      SqlCompositeElementTypes.SQL_INSERT_DML_INSTRUCTION,
      SqlCompositeElementTypes.SQL_UPDATE_DML_INSTRUCTION -> {
        // Set up with this block as its parent, so it shares this block's formatting context; the
        // BODY role lets configureFormattingAttributes find it.
        val block = SqlQueryBlock()
        block.setup(this, node)
        block.withRole(BlockRole.BODY)
      }
      else -> super.makeBlock(node)
    }
  }

  override fun configureFormattingAttributes() {
    // The body takes the wrap of the enclosing MERGE block
    val block = nestedBlocks.find(BlockRole.BODY)
    if (block != null) {
      // If the parent is not a SqlMergeBlock, the body's wrap becomes null.
      val mergeBlock = parent as? SqlMergeBlock
      block.myWrap = mergeBlock?.hostWrap
    }
  }

  override fun userRequiresExpand(): Boolean {
    return true
  }
}
