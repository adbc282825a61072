/*
 * Anchors a data-flow result to an n-ary expression together with an operand index, lastOperand,
 * which is checked on construction.
 */
package com.intellij.sql.inspections.dataflow.sql.anchor

import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlNAryExpression

class SqlNAryExpressionPartAnchor(
    override val element: SqlNAryExpression,
    private val lastOperand: Int,
) : SqlDfaAnchor(element) {

  init {
    // A negative index fails at once with an IllegalArgumentException that carries no message.
    if (lastOperand < 0) throw IllegalArgumentException()
  }

  companion object {
    @JvmStatic
    fun getAnchor(expression: SqlExpression): SqlExpressionAnchor = SqlExpressionAnchor(element = expression)
  }
}
