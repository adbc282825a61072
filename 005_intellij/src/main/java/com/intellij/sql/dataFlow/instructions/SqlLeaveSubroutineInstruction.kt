/*
 * Leaves a subroutine; it holds no data and only dispatches to visitLeaveSubroutineInstruction.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlLeaveSubroutineInstruction: SqlInstruction {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitLeaveSubroutineInstruction(this)
}
