/*
 * A function object that returns the right operand of a binary expression, which may be null.
 */
package com.intellij.sql.inspections.dataflow.sql

import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlExpression
import kotlin.jvm.internal.FunctionReferenceImpl

internal object SqlFlowAnalyserVisitorVisitSqlBinaryExpressionOperandsClosure : (SqlBinaryExpression) -> SqlExpression? {
  override fun invoke(binaryExpression: SqlBinaryExpression): SqlExpression? = binaryExpression.rOperand
}
