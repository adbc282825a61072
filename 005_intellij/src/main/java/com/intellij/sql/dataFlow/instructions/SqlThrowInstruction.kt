/*
 * Throw instruction with a statement as its source; accept forwards to visitThrowInstruction.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlStatement

interface SqlThrowInstruction: SqlInstructionWithSource<SqlStatement> {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitThrowInstruction(this)
}
