/*
 * Models a SQL function or aggregate call. It consumes its argument values from the stack, but the
 * result is computed from the call expression alone.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.sql.typedValue
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.slicer.isAggregateCall

class SqlFunctionCallInstruction(val expression: SqlFunctionCallExpression, val args: Int) : EvalInstruction(SqlExpressionAnchor.getAnchor(expression), args) {
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    // The popped arguments are ignored, so the resulting value depends only on the expression and
    // the factory, not on the argument states.
    return expression.typedValue(factory)
  }

  override fun toString(): String {
    // Aggregate calls get a separate label from plain calls, but both are evaluated the same way.
    return if (expression.isAggregateCall()) "AGGREGATE_CALL $args" else "FUNCTION_CALL $args"
  }
}
