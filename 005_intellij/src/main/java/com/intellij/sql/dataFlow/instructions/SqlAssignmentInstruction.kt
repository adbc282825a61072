/*
 * Assigns a pseudo value to a variable definition, with any SQL element as its source, and
 * forwards accept to visitAssignmentInstruction.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlVariableDefinition

interface SqlAssignmentInstruction : SqlInstructionWithSource<SqlElement>, SqlSimpleFlowInstruction {
  val lValue: SqlVariableDefinition

  /**
   * This is nullable, so an assignment can carry no right-hand value.
   */
  val rValue: SqlPseudoValue?

  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitAssignmentInstruction(this)
}
