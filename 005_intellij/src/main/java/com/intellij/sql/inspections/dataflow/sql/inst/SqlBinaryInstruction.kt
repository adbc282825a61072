/*
 * Shared evaluation path for two-operand SQL expressions in the data-flow interpreter. accept pops
 * both operands, lets a subclass reconcile their types through balanceTypes, casts each value to
 * its balanced type and computes the result's nullability. A NULL result is pushed directly; any
 * other result is left to the subclass's doAccept. When balancing gives null for either side, TOP
 * is pushed, so nothing is known about the result.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.lang.ir.ExpressionPushingInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.castToType
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.NULL
import com.intellij.sql.inspections.dataflow.types.nullability
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.impl.sqlDialect

abstract class SqlBinaryInstruction(val expression: SqlExpression) :
  ExpressionPushingInstruction(SqlExpressionAnchor.getAnchor(expression)) {

  /**
   * Read from the expression once, at construction; subclasses such as SqlBooleanAndOrInstruction
   * pass it to their dialect-aware casts.
   */
  protected val dialect: SqlLanguageDialectEx = expression.sqlDialect

  /**
   * Reached only when nullability is not NULL; it gets the already-cast values in left-then-right
   * order and must push one result and return the next states.
   */
  abstract fun doAccept(left: DfaValue, right: DfaValue, nullability: SqlDfaNullability,
                        interpreter: DataFlowInterpreter,
                        stateBefore: DfaMemoryState): Array<out DfaInstructionState?>

  open fun computeNullability(left: DfType, right: DfType) = left.nullability().eval(right.nullability())

  /**
   * Takes and returns the right type first; a null in either slot means the operands could not be
   * reconciled.
   */
  open fun balanceTypes(right: DfType, left: DfType): Pair<DfType?, DfType?> = right to left

  public override fun accept(interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<out DfaInstructionState?> {
    // The right operand was pushed last, so it is popped first.
    val right = stateBefore.pop()
    val left = stateBefore.pop()

    val rightType = stateBefore.getDfType(right)
    val leftType = stateBefore.getDfType(left)

    // Destructuring follows the right-first order of balanceTypes.
    val (castedRight, castedLeft) = balanceTypes(rightType, leftType)

    if (castedRight != null && castedLeft != null) {
      val factory = interpreter.factory

      val toBinary = right.castToType(castedRight, factory, stateBefore)
      val fromBinary = left.castToType(castedLeft, factory, stateBefore)

      val castedIntoLeft = stateBefore.getDfType(fromBinary)
      val castedIntoRight = stateBefore.getDfType(toBinary)

      val nullability = computeNullability(castedIntoLeft, castedIntoRight)

      // Any NULL nullability ends evaluation here, before operator logic runs, so subclasses that
      // can tolerate a null operand have to say so through computeNullability.
      if (nullability == SqlDfaNullability.NULL) {
        pushResult(interpreter, stateBefore, NULL)
        return nextStates(interpreter, stateBefore)
      }
      else {
        return doAccept(fromBinary, toBinary, nullability, interpreter, stateBefore)
      }
    }
    else {
      pushResult(interpreter, stateBefore, DfType.TOP)
      return nextStates(interpreter, stateBefore)
    }
  }
}
