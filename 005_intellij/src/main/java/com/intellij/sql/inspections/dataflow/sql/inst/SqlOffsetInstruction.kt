/*
 * Applies an OFFSET clause to the table value under the offset on the stack. It pops the offset
 * and peeks at the table without removing it, so the table stays as the result. The table's
 * cardinality is dropped unless the offset is the constant 0 or NULL.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlClauseAnchor
import com.intellij.sql.inspections.dataflow.types.NULL
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.psi.SqlOffsetClause

class SqlOffsetInstruction(val clause: SqlOffsetClause) : ExpressionPushingInstruction(SqlClauseAnchor.getAnchor(clause)) {
  override fun accept(interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState?> {
    val offsetValue = stateBefore.getDfType(stateBefore.pop())
    val topValue = stateBefore.peek()
    val type = stateBefore.getDfType(topValue) as? SqlDfTableType
    if (type != null) {
      // Yields null when the offset is not a known constant.
      val intConst = offsetValue.getConstantOfType(Int::class.java)
      // A null constant is not 0, so an unknown offset also drops cardinality; for example, OFFSET
      // 0 keeps it, while OFFSET 5 or a bound parameter drops it.
      if (intConst != 0 && offsetValue != NULL) {
        stateBefore.setDfType(topValue, type.dropCardinality())
      }
    }
    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String = "OFFSET"
}
