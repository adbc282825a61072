/*
 * Holds a join clause together with references to its left and right tables and the column
 * references used in its condition.
 */
package com.intellij.sql.intentions

import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlReferenceExpression

class JoinConditionInfo<T : SqlClause>(
  val clause: T,
  val leftTableRef: SqlReferenceExpression,
  val rightTableRef: SqlReferenceExpression,
  val columnRefs: List<SqlReferenceExpression>
)
