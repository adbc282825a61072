/*
 * Four-valued nullability with three combining rules that treat NULL and UNKNOWN differently, plus
 * a way to read nullability from a column definition or an alias.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.database.model.PsiColumn
import com.intellij.database.util.DasUtil
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlAsExpression

enum class SqlDfaNullability(private val presentationName: String) {
  NULLABLE("nullable"),
  NOT_NULL("not-null"),
  NULL("null"),
  UNKNOWN("");

  /**
   * Two different values where either is NULL or NULLABLE give NULLABLE, so NULL with NOT_NULL
   * gives NULLABLE, while NOT_NULL with UNKNOWN gives UNKNOWN.
   */
  fun unite(other: SqlDfaNullability): SqlDfaNullability = when {
    this == other -> this
    this == NULL || other == NULL || this == NULLABLE || other == NULLABLE -> NULLABLE
    else -> UNKNOWN
  }

  /**
   * Returns null when the pair has no common result, e.g. NOT_NULL with NULL; NOT_NULL with
   * NULLABLE gives NOT_NULL, and UNKNOWN yields the other value.
   */
  fun intersect(other: SqlDfaNullability): SqlDfaNullability? {
    return when {
      this == other -> this
      this == NOT_NULL -> if (other == NULL) null else this
      other == NOT_NULL -> if (this == NULL) null else other
      this == UNKNOWN -> other
      other == UNKNOWN -> this
      else -> null
    }
  }

  /**
   * NULL takes precedence, then NULLABLE: NULL with NOT_NULL gives NULL, NULLABLE with NOT_NULL
   * gives NULLABLE.
   */
  fun eval(other: SqlDfaNullability): SqlDfaNullability = when {
    this == other -> this
    this == NULL || other == NULL -> NULL
    this == NULLABLE || other == NULLABLE -> NULLABLE
    else -> UNKNOWN
  }

  override fun toString(): String {
    return presentationName
  }

  companion object {

    @JvmStatic
    fun getElementNullability(element: PsiElement?): SqlDfaNullability {
      // A column that is declared not-null or that DasUtil reports as primary is NOT_NULL; any
      // other column is NULLABLE.
      if (element is PsiColumn) return if (element.isNotNull || DasUtil.isPrimary(element)) NOT_NULL else NULLABLE
      if (element is SqlAsExpression) {
        val expression = element.expression
        // The check against the alias itself stops the recursion; otherwise the result comes from
        // the aliased expression.
        return if (element == expression) UNKNOWN else getElementNullability(expression)
      }
      return UNKNOWN
    }
  }
}
