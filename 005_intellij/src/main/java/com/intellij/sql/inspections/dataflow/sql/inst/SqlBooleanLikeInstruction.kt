/*
 * Models SQL LIKE as a boolean dataflow step whose result is never computed and only carries the
 * operands' nullability through unknown. Before the instruction runs, balanceTypes casts both
 * operand types towards text for the current dialect.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.types.tryCastToText
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlBinaryExpression

class SqlBooleanLikeInstruction(expression: SqlBinaryExpression, val not: Boolean) : SqlBooleanBinaryInstruction(expression) {
  override fun doAccept(left: DfaValue, right: DfaValue, nullability: SqlDfaNullability, interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState> {
    pushResult(interpreter, stateBefore, unknown(nullability))
    return nextStates(interpreter, stateBefore)
  }

  /**
   * The right type stays first in the returned pair, in the same order as the parameters. If a
   * side cannot be cast, the outcome depends on what tryCastToText returns.
   */
  override fun balanceTypes(right: DfType, left: DfType): Pair<DfType, DfType> {
    return right.tryCastToText(dialect) to left.tryCastToText(dialect)
  }

  /**
   * The not flag is not shown here, so LIKE and NOT LIKE print the same label.
   */
  override fun toString(): String = "BOOLEAN_OP LIKE"
}
