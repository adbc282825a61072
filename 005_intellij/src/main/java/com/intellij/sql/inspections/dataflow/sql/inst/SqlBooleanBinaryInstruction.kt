/*
 * Base for SQL binary operators with a boolean result, plus a factory for operators the analysis
 * does not interpret.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlBinaryExpression

abstract class SqlBooleanBinaryInstruction(expression: SqlBinaryExpression) : SqlBinaryInstruction(expression) {
  companion object {
    @JvmStatic
    fun unknown(expression: SqlBinaryExpression): SqlBinaryInstruction = object : SqlBooleanBinaryInstruction(expression) {
      override fun doAccept(left: DfaValue, right: DfaValue, nullability: SqlDfaNullability,
                            interpreter: DataFlowInterpreter,
                            stateBefore: DfaMemoryState): Array<DfaInstructionState?> {
        pushResult(interpreter, stateBefore, unknown(nullability))
        return nextStates(interpreter, stateBefore)
      }

      // Because this returns UNKNOWN, the base class never takes its NULL short-circuit, so even a
      // NULL operand reaches doAccept and gives an unknown boolean rather than NULL.
      override fun computeNullability(left: DfType, right: DfType) = SqlDfaNullability.UNKNOWN

      override fun toString(): String = "UNKNOWN_BOOLEAN_OP"
    }
  }
}
