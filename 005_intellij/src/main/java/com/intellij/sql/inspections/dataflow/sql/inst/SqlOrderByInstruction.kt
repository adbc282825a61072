/*
 * Handles ORDER BY by discarding its sort-key values from the stack and leaving the table below
 * them unchanged.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlClauseAnchor
import com.intellij.sql.psi.SqlClause

class SqlOrderByInstruction(val clause: SqlClause, val args: Int) : ExpressionPushingInstruction(SqlClauseAnchor.getAnchor(clause)) {
  override fun accept(interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState?> {
    // Removes exactly args sort keys; ordering does not change rows, so the table's type is left
    // as is.
    repeat(args) { stateBefore.pop() }
    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String = "ORDER $args"
}
