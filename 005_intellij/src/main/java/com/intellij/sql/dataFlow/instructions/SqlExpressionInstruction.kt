/*
 * Ties an expression source to a resulting value, and accept forwards to
 * visitExpressionInstruction.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlExpression

interface SqlExpressionInstruction : SqlInstructionWithSource<SqlExpression>, SqlInstructionWithValue, SqlSimpleFlowInstruction {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitExpressionInstruction(this)
}
