/*
 * Applies a LIMIT clause to the table value on the stack. It pops the limit operand and peeks the
 * table below it without removing it, so the table stays as the result. The table's type is
 * replaced in place before continuing to the next instruction.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlClauseAnchor
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.psi.SqlLimitClause

class SqlLimitInstruction(val clause: SqlLimitClause) : ExpressionPushingInstruction(SqlClauseAnchor.getAnchor(clause)) {
  override fun accept(interpreter: DataFlowInterpreter,
                      stateBefore: DfaMemoryState): Array<DfaInstructionState> {
    val limit = stateBefore.getDfType(stateBefore.pop()).getConstantOfType(Int::class.java)

    val table = stateBefore.peek()
    // A non-table value is left as it is, though the limit operand has already been popped.
    val type = (stateBefore.getDfType(table) as? SqlDfTableType) ?: return nextStates(interpreter, stateBefore)

    // A limit of 0 makes the table empty; any other or unknown limit, such as LIMIT 5, keeps the
    // rows but drops the tracked cardinality.
    stateBefore.setDfType(table, if (limit == null || limit != 0) type.dropCardinality() else type.empty())
    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String = "LIMIT"
}
