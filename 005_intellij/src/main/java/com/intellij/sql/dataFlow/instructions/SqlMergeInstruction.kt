/*
 * Combines a list of input pseudo values into one resulting value for a source element, and accept
 * forwards to visitMergeInstruction.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlElement

interface SqlMergeInstruction : SqlInstructionWithSource<SqlElement>, 
                                SqlInstructionWithValue, SqlSimpleFlowInstruction {
  val inputValues: List<SqlPseudoValue>

  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitMergeInstruction(this)
}
