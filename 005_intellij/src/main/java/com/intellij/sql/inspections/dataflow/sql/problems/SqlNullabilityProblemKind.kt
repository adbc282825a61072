/*
 * Closed set of nullability problem kinds; NullExpression is anchored on SQL expressions.
 */
package com.intellij.sql.inspections.dataflow.sql.problems

import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlExpression

sealed class SqlNullabilityProblemKind<T : PsiElement> {
  object NullExpression : SqlNullabilityProblemKind<SqlExpression>()
}
