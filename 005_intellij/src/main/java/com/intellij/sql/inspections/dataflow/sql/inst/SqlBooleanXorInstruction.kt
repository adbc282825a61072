/*
 * Evaluates SQL XOR in dataflow analysis. It gives a definite boolean only when both operands
 * currently have boolean constant types. Otherwise it pushes an unknown value carrying the
 * operands' nullability. Before doAccept runs, balanceTypes casts both operand types towards
 * boolean for the dialect.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.types.SqlDfBooleanConstantType
import com.intellij.sql.inspections.dataflow.types.booleanValue
import com.intellij.sql.inspections.dataflow.types.tryCastToBoolean
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlBinaryExpression

class SqlBooleanXorInstruction(expression: SqlBinaryExpression) : SqlBooleanBinaryInstruction(expression) {
  override fun doAccept(left: DfaValue, right: DfaValue, nullability: SqlDfaNullability, interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState> {
    // A side counts as constant only when its type is SqlDfBooleanConstantType. Any other type,
    // including a non-boolean one that failed to cast, yields null here.
    val leftConstant = (stateBefore.getDfType(left) as? SqlDfBooleanConstantType)?.value
    val rightConstant = (stateBefore.getDfType(right) as? SqlDfBooleanConstantType)?.value

    val result = when {
      // XOR is true exactly when the constants differ. For example, TRUE XOR FALSE compares true
      // != false and gives true, while TRUE XOR TRUE gives false.
      leftConstant != null && rightConstant != null -> booleanValue(leftConstant != rightConstant)
      else -> unknown(nullability)
    }

    pushResult(interpreter, stateBefore, result)
    return nextStates(interpreter, stateBefore)
  }

  /**
   * The right type comes first in the pair, in the same order as the parameters.
   */
  override fun balanceTypes(right: DfType, left: DfType): Pair<DfType, DfType> = right.tryCastToBoolean(dialect) to left.tryCastToBoolean(dialect)

  override fun toString(): String = "BOOLEAN_OP XOR"
}
