/*
 * Root block whose only child is a disabled block when the context disables formatting, or the
 * default block otherwise.
 */
package com.intellij.sql.formatter.model

internal class SqlRealRootBlock : SqlRootBlock() {
  override fun makeNestedBlock(): SqlBlock {
    if (context.disabled) {
      val declaration = SqlDisabledBlock().withSetup(this, blockNode)
      return declaration
    }
    else {
      return makeDefaultBlock(this, blockNode)
    }
  }

  override fun getDebugName(): String = "ROOT"

  /**
   * Past the end, the indent follows the child's last block; otherwise the new line gets no
   * indent.
   */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? = if (blocks.beyond) {
    nestedBlock.getNewLineIndent(AdjacentBlocks(nestedBlock.lastNestedSqlBlock, null))
  }
  else {
    ""
  }
}
