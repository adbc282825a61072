package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent

/**
 * Block for PostgreSQL routine body injected language
 */
internal class PgRoutineInjectedBodyBlock : SqlNodeBlock() {
  /**
   * Children of the injected body get a normal indent relative to this block.
   */
  override fun defaultChildIndent(block: SqlBlock): Indent = NORMAL_INDENT
}
