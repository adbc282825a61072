/*
 * Models GROUP BY by popping the args values pushed for the clause and passing the state on. The
 * value beneath them is left in place, and its type is not changed.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlClauseAnchor
import com.intellij.sql.psi.SqlGroupByClause

class SqlGroupByInstruction(val clause: SqlGroupByClause, val args: Int) : ExpressionPushingInstruction(SqlClauseAnchor.getAnchor(clause)) {
  override fun accept(interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState> {
    // Pops exactly args values, so a count of zero leaves the stack as it was.
    repeat(args) {
      stateBefore.pop()
    }
    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String {
    return "GROUP $args"
  }
}
