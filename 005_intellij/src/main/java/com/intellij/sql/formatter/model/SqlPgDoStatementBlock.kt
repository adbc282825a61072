/*
 * Gives this statement's children no indent; new lines reuse the statement's own current indent.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent

class SqlPgDoStatementBlock : SqlStatementBlock() {
  override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  override fun getNewLineIndent(blocks: AdjacentBlocks): String = context.currIndentOf(this, false, false)
}
