/*
 * Transfers control into another flow graph, given by jumpTo, as a subroutine.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlEnterSubroutineInstruction: SqlInstruction {
  val jumpTo: SqlFlowGraph
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitEnterSubroutineInstruction(this)
}
