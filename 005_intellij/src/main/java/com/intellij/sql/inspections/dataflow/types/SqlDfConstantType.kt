/*
 * Base for SQL constant types: nullability is NULL when the value is null and NOT_NULL otherwise,
 * and dropping nullability returns the constant unchanged.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfConstantType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

abstract class SqlDfConstantType<T : Any?>(value: T?) : DfConstantType<T>(value), SqlDfType {

  override val nullability: SqlDfaNullability = if (value == null) SqlDfaNullability.NULL else SqlDfaNullability.NOT_NULL

  override fun dropNullability(): SqlDfConstantType<T> {
    return this
  }
}
