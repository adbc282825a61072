/*
 * Applies a WHERE or HAVING condition to the table value beneath it on the stack. The condition is
 * popped, but the table is only peeked, so it stays on the stack for later instructions. A
 * condition typed NULL or FALSE empties the table, TRUE leaves it unchanged, and any other
 * condition keeps the table but drops its cardinality.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlClauseAnchor
import com.intellij.sql.inspections.dataflow.types.FALSE
import com.intellij.sql.inspections.dataflow.types.NULL
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.inspections.dataflow.types.TRUE
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlHavingClause
import com.intellij.sql.psi.SqlWhereClause

class SqlFilteringInstruction(val clause: SqlClause) : ExpressionPushingInstruction(SqlClauseAnchor.getAnchor(clause)) {
  override fun accept(interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState> {
    // The condition was pushed after the table, so popping it first is what exposes the table to
    // the peek below.
    val conditionType = stateBefore.getDfType(stateBefore.pop())
    val tableValue = stateBefore.peek()
    // If the value below is not a table type, the condition is still consumed and flow continues
    // with the state unchanged.
    val table = stateBefore.getDfType(tableValue) as? SqlDfTableType ?: return nextStates(interpreter, stateBefore)

    if (conditionType == NULL || conditionType == FALSE) {
      stateBefore.setDfType(tableValue, table.empty())
      return nextStates(interpreter, stateBefore)
    }

    if (conditionType == TRUE) {
      return nextStates(interpreter, stateBefore)
    }

    // A condition of unknown value may remove any number of rows, so a known row count can no
    // longer be kept.
    stateBefore.setDfType(tableValue, table.dropCardinality())

    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String {
    return when (clause) {
      is SqlWhereClause -> "FILTERING_OP WHERE"
      is SqlHavingClause -> "FILTERING_OP HAVING"
      else -> "UNKNOWN_FILTERING_OP"
    }
  }
}
