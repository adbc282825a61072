/*
 * Roots injected SQL: the nested block is a disabled block when formatting is off, else the
 * default one.
 */
package com.intellij.sql.formatter.model

class SqlInjectionRootBlock : SqlRootBlock() {
  override fun makeNestedBlock(): SqlBlock {
    return if (context.disabled) {
      SqlDisabledBlock().also { it.setup(this, blockNode) }
    }
    else {
      makeDefaultBlock(this, blockNode)
    }
  }

  override fun getDebugName(): String {
    return "injection of " + context.dialect.dbms
  }

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    // Past the end, the nested block decides the indent as if it came after its last nested block.
    if (blocks.beyond) {
      return nestedBlock.getNewLineIndent(AdjacentBlocks(nestedBlock.lastNestedSqlBlock, null))
    }
    return context.currIndentOf(this)
  }
}
