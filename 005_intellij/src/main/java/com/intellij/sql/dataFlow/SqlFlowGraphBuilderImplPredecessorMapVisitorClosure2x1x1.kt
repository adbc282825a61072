/*
 * Builds a reverse edge index in which the MultiMap collects, for each successor, the instructions
 * that lead to it, so callers can look up predecessors.
 */
package com.intellij.sql.dataFlow

import com.intellij.sql.dataFlow.instructions.SqlInstruction
import com.intellij.sql.dataFlow.instructions.SqlInstructionVisitor
import com.intellij.sql.dataFlow.instructions.SqlSubroutineDefinitionInstruction
import com.intellij.util.containers.MultiMap

// Records every instruction as a predecessor of each of its successors, descending into subroutine graphs.
class SqlFlowGraphBuilderImplPredecessorMapVisitorClosure2x1x1 internal constructor(
  private val map: MultiMap<SqlInstruction, SqlInstruction>
) : SqlInstructionVisitor() {
  override fun visitInstruction(instruction: SqlInstruction) {
    for (successor in instruction.successors) {
      map.putValue(successor, instruction)
    }
  }

  /**
   * The definition's own edges are recorded first, then the same visitor walks the nested graph
   * and adds its edges to the shared map.
   */
  override fun visitSubroutineDeclarationInstruction(instruction: SqlSubroutineDefinitionInstruction) {
    visitInstruction(instruction)
    instruction.flowGraph.accept(this)
  }
}
