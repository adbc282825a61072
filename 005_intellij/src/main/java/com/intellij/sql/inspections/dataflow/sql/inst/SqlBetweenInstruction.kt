/*
 * Models SQL BETWEEN and NOT BETWEEN in the data-flow interpreter: it pops the three operands and
 * pushes a boolean of unknown value whose nullability combines all three. Both variants push the
 * same result, and the not flag shows up only in toString.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.nullability
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlBetweenExpression

class SqlBetweenInstruction(val expression: SqlBetweenExpression, val not: Boolean) :
  ExpressionPushingInstruction(SqlExpressionAnchor.getAnchor(expression)) {

  public override fun accept(interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState?> {
    // The operands were pushed in source order (value, lower, upper), so they come off the stack
    // in reverse.
    val upperBound = stateBefore.getDfType(stateBefore.pop())
    val lowerBound = stateBefore.getDfType(stateBefore.pop())
    val value = stateBefore.getDfType(stateBefore.pop())

    // Nullability is folded pairwise with eval, the same combination
    // SqlBinaryInstruction.computeNullability applies to two operands.
    val resultNullability = value.nullability().eval(lowerBound.nullability()).eval(upperBound.nullability())

    pushResult(interpreter, stateBefore, unknown(resultNullability))
    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String = "BOOLEAN_OP " + (if(not) "NOT_" else "") + "BETWEEN"
}
