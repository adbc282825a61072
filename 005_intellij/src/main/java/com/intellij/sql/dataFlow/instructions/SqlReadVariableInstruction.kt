/*
 * Reads a variable definition through a reference expression and yields its value. Note that
 * accept forwards to visitDereferenceInstruction rather than to a method named after reading
 * variables.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlVariableDefinition

interface SqlReadVariableInstruction
  : SqlInstructionWithSource<SqlReferenceExpression>, SqlInstructionWithValue, SqlSimpleFlowInstruction {
  val variable: SqlVariableDefinition

  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitDereferenceInstruction(this)
}
