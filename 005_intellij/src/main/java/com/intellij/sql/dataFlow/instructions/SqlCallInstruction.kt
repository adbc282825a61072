/*
 * Represents a function call expression. It keeps the arguments as pseudo values, also yields a
 * value of its own, and forwards accept to visitCallInstruction.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlFunctionCallExpression

interface SqlCallInstruction : SqlInstructionWithSource<SqlFunctionCallExpression>, 
                               SqlInstructionWithValue, SqlSimpleFlowInstruction {
  val arguments: List<SqlPseudoValue>

  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitCallInstruction(this)
}
