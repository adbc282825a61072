/*
 * Evaluates SQL AND and OR with three-valued logic. balanceTypes first casts both operands to
 * boolean, and computeNullability lets a decisive operand keep the result non-null before the base
 * class checks for NULL. doAccept then reads any boolean constants on either side and folds them:
 * a known outcome becomes TRUE or FALSE, and otherwise an unknown boolean with the given
 * nullability is pushed.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.types.FALSE
import com.intellij.sql.inspections.dataflow.types.SqlDfBooleanConstantType
import com.intellij.sql.inspections.dataflow.types.TRUE
import com.intellij.sql.inspections.dataflow.types.tryCastToBoolean
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlBinaryExpression

class SqlBooleanAndOrInstruction(expression: SqlBinaryExpression, val or: Boolean) : SqlBooleanBinaryInstruction(expression) {

  override fun doAccept(left: DfaValue, right: DfaValue, nullability: SqlDfaNullability,
                        interpreter: DataFlowInterpreter,
                        stateBefore: DfaMemoryState): Array<DfaInstructionState?> {
    // A type that is not a boolean constant gives null here, meaning that operand's value is
    // unknown.
    val leftConstant = (stateBefore.getDfType(left) as? SqlDfBooleanConstantType)?.value
    val rightConstant = (stateBefore.getDfType(right) as? SqlDfBooleanConstantType)?.value

    val res = if (or) computeOr(nullability, leftConstant, rightConstant)
    else computeAnd(nullability, leftConstant, rightConstant)
    
    pushResult(interpreter, stateBefore, res)
    return nextStates(interpreter, stateBefore)
  }

  /**
   * TRUE OR NULL is TRUE in SQL, so one TRUE operand makes OR not null even when the other side is
   * null; likewise one FALSE operand makes AND not null. This must be checked before the base NULL
   * short-circuit applies.
   */
  public override fun computeNullability(left: DfType, right: DfType): SqlDfaNullability {
    return if (or) {
      if (left == TRUE || right == TRUE) return SqlDfaNullability.NOT_NULL else super.computeNullability(left, right)
    }
    else {
      if (left == FALSE || right == FALSE) return SqlDfaNullability.NOT_NULL else super.computeNullability(left, right)
    }
  }

  /**
   * If either cast gives null, the base class pushes TOP instead of calling doAccept.
   */
  override fun balanceTypes(right: DfType, left: DfType) = tryCastToBoolean(right, dialect) to tryCastToBoolean(left, dialect)

  override fun toString(): String = "BOOLEAN_OP " + if(or) "OR" else "AND"
  /**
   * For example, false OR false gives FALSE, true OR unknown gives TRUE, and false OR unknown
   * gives unknown(nullability).
   */
  private fun computeOr(nullability: SqlDfaNullability, left: Boolean?, right: Boolean?) =
    when {
      left == false && right == false -> FALSE
      left == true || right == true -> TRUE
      else -> unknown(nullability)
    }

  /**
   * Mirrors computeOr: true AND true gives TRUE, any false gives FALSE even when the other side is
   * unknown, and true AND unknown stays unknown(nullability).
   */
  private fun computeAnd(nullability: SqlDfaNullability, left: Boolean?, right: Boolean?) =
    when {
      left == true && right == true -> TRUE
      left == false || right == false -> FALSE
      else -> unknown(nullability)
    }
}
