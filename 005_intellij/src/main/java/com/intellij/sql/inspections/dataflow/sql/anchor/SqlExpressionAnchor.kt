/*
 * Anchors data-flow results to one SQL expression. Anchors wrapping equal expressions compare
 * equal through data-class equality.
 */
package com.intellij.sql.inspections.dataflow.sql.anchor

import com.intellij.sql.psi.SqlExpression

data class SqlExpressionAnchor(
  override val element: SqlExpression,
) : SqlDfaAnchor(element) {

  companion object {
    @JvmStatic
    fun getAnchor(expression: SqlExpression): SqlExpressionAnchor = SqlExpressionAnchor(element = expression)
  }
}
