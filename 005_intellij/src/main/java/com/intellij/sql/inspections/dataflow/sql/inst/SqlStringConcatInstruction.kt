/*
 * Handles SQL string concatenation as a binary instruction whose result keeps only nullability.
 * doAccept receives both operand values and the combined nullability, pushes an unknown value of
 * that nullability, and continues to the next states.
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

class SqlStringConcatInstruction(expression: SqlBinaryExpression) : SqlBinaryInstruction(expression) {
  override fun doAccept(
    left: DfaValue,
    right: DfaValue,
    nullability: SqlDfaNullability,
    interpreter: DataFlowInterpreter,
    stateBefore: DfaMemoryState
  ): Array<DfaInstructionState> {
    // No value is derived from the operand contents; only whether the result may be null survives.
    pushResult(interpreter, stateBefore, unknown(nullability))
    return nextStates(interpreter, stateBefore)
  }

  /**
   * Both operand types are cast toward text for the dialect, and the pair keeps the
   * right-then-left order of the parameters.
   */
  override fun balanceTypes(right: DfType, left: DfType): Pair<DfType, DfType> {
    return right.tryCastToText(dialect) to left.tryCastToText(dialect)
  }

  override fun toString(): String {
    return "STRING_CONCAT"
  }
}
