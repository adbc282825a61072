/*
 * Evaluates a SQL AS alias: it takes the single operand value and builds a value for the aliased
 * expression that carries the operand's data-flow type.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.createValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.psi.SqlAsExpression

class SqlAssignAliasInstruction(val expression: SqlAsExpression) :
  EvalInstruction(SqlExpressionAnchor.getAnchor(expression), 1) {

  /**
   * The superclass was given an argument count of 1, so arguments holds only the aliased operand;
   * its type goes to createValue with null as the second argument.
   */
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    return createValue(expression, null, factory, state, state.getDfType(arguments[0]))
  }

  override fun toString() = "ASSIGN_AS ${expression.nameElement?.name ?: ""}"
}
