/*
 * Evaluates a CROSS JOIN from two operand values. It reads their table types from the memory state
 * and builds a new table value for the join expression. The static crossJoin joins the two types
 * and then drops cardinality, and eval calls it only when both operands are table types.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.createTableValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.psi.SqlJoinExpression

import kotlin.jvm.JvmStatic

/**
 * The instruction takes two stack arguments: arguments[0] is the left table and arguments[1] is
 * the right one.
 */
class SqlCrossJoinInstruction(val expression: SqlJoinExpression) : EvalInstruction(SqlExpressionAnchor.getAnchor(expression), 2) {
  companion object {
    @JvmStatic
    fun crossJoin(leftType: DfType, rightType: DfType): SqlDfTableType {
      // The unchecked cast assumes that joining two table types yields a table type. If it does
      // not, a ClassCastException is thrown.
      val type = leftType.join(rightType) as SqlDfTableType
      return type.dropCardinality()
    }
  }

  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    val left = state.getDfType(arguments[0]) as? SqlDfTableType
    val right = state.getDfType(arguments[1]) as? SqlDfTableType

    // If either operand's type is not a table type, no table value is built and the result is the
    // factory's unknown value.
    return if (left != null && right != null) createTableValue(expression, null, factory, state, crossJoin(left, right))
    else factory.unknown
  }

  override fun toString(): String = "CROSS_JOIN"
}
