/*
 * Records a nullability problem: its anchor, its kind and the dereferenced expression.
 */
package com.intellij.sql.inspections.dataflow.sql.problems

import com.intellij.psi.PsiElement

class SqlNullabilityProblem<T : PsiElement>(
  anchor: T,
  val kind: SqlNullabilityProblemKind<T>,
  val dereferencedExpression: PsiElement,
) : SqlDfaProblem<T>(anchor)
