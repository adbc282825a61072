/*
 * Anchors data-flow results to one SQL clause. Anchors wrapping equal clauses are equal through
 * data-class equality.
 */
package com.intellij.sql.inspections.dataflow.sql.anchor

import com.intellij.sql.psi.SqlClause

data class SqlClauseAnchor(
  override val element: SqlClause,
) : SqlDfaAnchor(element) {

  companion object {
    @JvmStatic
    fun getAnchor(clause: SqlClause): SqlClauseAnchor = SqlClauseAnchor(element = clause)
  }
}
