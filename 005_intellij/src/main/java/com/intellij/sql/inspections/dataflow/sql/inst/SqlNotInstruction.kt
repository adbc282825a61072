/*
 * Evaluates SQL NOT on the value at the top of the stack using three-valued logic. A NULL operand
 * yields NULL. Otherwise the operand is cast to boolean for the current dialect and negated when
 * it is a known TRUE or FALSE. Any other operand gives an unknown result that keeps the operand's
 * nullability.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.FALSE
import com.intellij.sql.inspections.dataflow.types.NULL
import com.intellij.sql.inspections.dataflow.types.TRUE
import com.intellij.sql.inspections.dataflow.types.nullability
import com.intellij.sql.inspections.dataflow.types.tryCastToBoolean
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.impl.sqlDialect

class SqlNotInstruction(val expression: SqlExpression) : ExpressionPushingInstruction(SqlExpressionAnchor.getAnchor(expression)) {
  override fun accept(interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState?> {
    // Pops the operand; the negated result is pushed in its place.
    val dfType = stateBefore.getDfType(stateBefore.pop())

    if (dfType == NULL) {
      pushResult(interpreter, stateBefore, NULL)
      return nextStates(interpreter, stateBefore)
    }

    val boolValue = tryCastToBoolean(dfType, expression.sqlDialect)
    val resultType = when (boolValue) {
      // Only the TRUE and FALSE constants reach this branch, so tryNegate is expected to return a
      // value here.
      TRUE, FALSE -> boolValue.tryNegate()!!
      else -> unknown(nullability(dfType))
    }
    pushResult(interpreter, stateBefore, resultType)

    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String = "NOT"
}
