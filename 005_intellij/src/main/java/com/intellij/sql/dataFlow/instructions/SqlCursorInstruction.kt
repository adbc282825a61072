/*
 * Opens, closes or fetches a cursor, with a statement as its source and a cursor reference that
 * may be null.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStatement

interface SqlCursorInstruction: SqlInstructionWithSource<SqlStatement> {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitCursorInstruction(this)

  val reference: SqlReferenceExpression?

  val op: CursorOperation

  /**
   * These are the three cursor actions that the op field can name.
   */
  enum class CursorOperation {
    OPEN, CLOSE, FETCH
  }
}
