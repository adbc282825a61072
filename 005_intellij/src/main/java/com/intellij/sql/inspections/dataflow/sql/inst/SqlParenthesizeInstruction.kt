/*
 * Evaluates a parenthesized SQL expression: one operand passes through unchanged, while several
 * operands become a row value whose columns pair each inner expression with its argument's type.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.SqlDfaColumn
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.tableType
import com.intellij.sql.psi.SqlParenthesizedExpression

class SqlParenthesizeInstruction(val expression: SqlParenthesizedExpression, val args: Int)
  : EvalInstruction(SqlExpressionAnchor.getAnchor(expression), args) {
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    // With a single argument the parentheses only group, so the operand's own value is reused.
    if (arguments.size == 1) {
      return arguments[0]
    }
    // Argument i is paired with the i-th inner expression by position, so the expression list must
    // hold at least as many items as there are arguments.
    val expressions = expression.expressionList

    // Several parenthesized expressions form a row value
    return factory.fromDfType(
        (arguments.indices).map { SqlDfaColumn(expressions[it], arguments[it].dfType) }.tableType()
    )
  }

  override fun toString(): String {
    return "PARENTHESIZE $args"
  }
}
