/*
 * Models SQL IN and NOT IN as a boolean dataflow step that never computes a definite answer: it
 * pushes a value built by unknown from the operands' nullability and then continues to the next
 * states.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlBinaryExpression

/**
 * The not flag only changes the toString label, because doAccept handles IN and NOT IN the same
 * way.
 */
class SqlBooleanInInstruction(expression: SqlBinaryExpression, val not: Boolean) : SqlBooleanBinaryInstruction(expression) {
  override fun doAccept(left: DfaValue, right: DfaValue, nullability: SqlDfaNullability, interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState> {
    pushResult(interpreter, stateBefore, unknown(nullability))
    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String = "BOOLEAN_OP ${if (not) "NOT_IN" else "IN"}"
}
