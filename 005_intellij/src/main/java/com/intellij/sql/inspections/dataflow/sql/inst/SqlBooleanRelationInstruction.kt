/*
 * Folds SQL comparisons such as =, <>, <, <= and the null-safe forms into TRUE, FALSE or an
 * unknown boolean during dataflow analysis. doAccept tries three checks in order: the same
 * variable compared with itself, then a condition built through the value factory when neither
 * side is typed NULL, then a rule for comparisons where a side is typed NULL. Whenever a check
 * gives a definite answer, the method pushes it and stops. computeNullability treats null-safe
 * equality and IS as never yielding NULL, so only those comparisons reach the NULL rules with a
 * NOT_NULL nullability.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaCondition
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.types.SqlDfPrimitiveType
import com.intellij.sql.inspections.dataflow.types.FALSE
import com.intellij.sql.inspections.dataflow.types.NULL
import com.intellij.sql.inspections.dataflow.types.TRUE
import com.intellij.sql.inspections.dataflow.types.balanceTypes
import com.intellij.sql.inspections.dataflow.types.isNotNull
import com.intellij.sql.inspections.dataflow.types.isNull
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens

class SqlBooleanRelationInstruction(private val binExpr: SqlBinaryExpression, val relation: RelationType) : SqlBooleanBinaryInstruction(binExpr) {
  override fun doAccept(left: DfaValue, right: DfaValue, nullability: SqlDfaNullability, interpreter: DataFlowInterpreter, stateBefore: DfaMemoryState): Array<DfaInstructionState> {
    // Any comparison whose result might be NULL gets no folding and just pushes an unknown value
    // with that nullability.
    if (nullability != SqlDfaNullability.NOT_NULL) {
      pushResult(interpreter, stateBefore, unknown(nullability))
      return nextStates(interpreter, stateBefore)
    }

    val leftType = stateBefore.getDfType(left)
    val rightType = stateBefore.getDfType(right)

    // For the same variable on both sides, x = x is TRUE and x <> x is FALSE. Strict orderings
    // give FALSE and non-strict ones give TRUE, but only for primitive types. Any other case falls
    // through to the checks below.
    if (left is DfaVariableValue && right is DfaVariableValue && left == right) {
      val type = when (relation) {
        RelationType.EQ -> TRUE
        RelationType.NE -> FALSE
        RelationType.GT, RelationType.LT -> (if (leftType is SqlDfPrimitiveType && rightType is SqlDfPrimitiveType) FALSE else null)
        RelationType.GE, RelationType.LE -> (if (leftType is SqlDfPrimitiveType && rightType is SqlDfPrimitiveType) TRUE else null)
        else -> null
      }
      if (type != null) {
        pushResult(interpreter, stateBefore, type)
        return nextStates(interpreter, stateBefore)
      }
    }

    if (leftType != NULL && rightType != NULL) {
      val factory = interpreter.factory

      val cond = when {
        // The variable is compared through a value built from its current type. When only the
        // right side is a variable, the operands are swapped, so the relation is flipped: 5 < x
        // becomes x > 5. If a relation has no flipped form, it is used unchanged.
        left is DfaVariableValue -> factory.fromDfType(stateBefore.getDfType(left)).cond(relation, right)
        right is DfaVariableValue -> factory.fromDfType(stateBefore.getDfType(right)).cond(relation.getFlipped() ?: relation, left)
        else -> left.cond(relation, right)
      }

      // Only a condition that reduces to constant false or constant true gives a definite result.
      val result = when (cond) {
        DfaCondition.getFalse() -> FALSE
        DfaCondition.getTrue() -> TRUE
        else -> unknown(nullability)
      }
      pushResult(interpreter, stateBefore, result)
      return nextStates(interpreter, stateBefore)
    }

    // one side is NULL: the result is known only when the nullness of both sides is known
    val result = when {
      // Two NULL sides give TRUE for EQ and FALSE for any other relation.
      isNull(leftType) && isNull(rightType) -> {
        when (relation) {
          RelationType.EQ -> TRUE
          else -> FALSE
        }
      }
      // With one side NULL and the other known non-null, EQ is FALSE and every other relation is
      // TRUE.
      isNotNull(leftType) || isNotNull(rightType) -> {
        when (relation) {
          RelationType.EQ -> FALSE
          else -> TRUE
        }
      }
      else -> unknown(nullability)
    }

    pushResult(interpreter, stateBefore, result)
    return nextStates(interpreter, stateBefore)
  }

  override fun balanceTypes(right: DfType, left: DfType): Pair<DfType, DfType> = right.balanceTypes(left, dialect)

  override fun computeNullability(left: DfType, right: DfType): SqlDfaNullability = if (isNullSafe()) SqlDfaNullability.NOT_NULL
  else super.computeNullability(left, right)

  /**
   * A comparison counts as null-safe when its operator is the null-safe equality token or the IS
   * keyword.
   */
  private fun isNullSafe(): Boolean {
    val op = binExpr.opSign
    return op == SqlCommonTokens.SQL_OP_NULLSAFE_EQ || op == SqlCommonKeywords.SQL_IS
  }

  override fun toString(): String = "BOOLEAN_OP $relation"
}
