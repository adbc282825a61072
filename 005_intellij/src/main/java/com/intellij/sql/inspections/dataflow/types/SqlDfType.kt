/*
 * Base contract for SQL data-flow types that carry a nullability.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

interface SqlDfType : DfType {
  val nullability: SqlDfaNullability
  fun setNullability(nullability: SqlDfaNullability): DfType
  /**
   * When nullability is already UNKNOWN, this is returned and setNullability is skipped.
   */
  fun dropNullability() = if (nullability == SqlDfaNullability.UNKNOWN) this else setNullability(SqlDfaNullability.UNKNOWN)
}
