/*
 * Default lattice rules for SQL numeric types, under which any SqlDfNumericType counts as a
 * subtype of any other, and joins keep the receiver.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType

interface SqlDfNumericType : SqlDfFloatingPointType {
  override fun doIsSuperType(other: DfType): Boolean = other == DfType.BOTTOM || other is SqlDfNumericType

  override fun doJoin(other: DfType): DfType = when (other) {
    is SqlDfNumericType -> this
    else -> DfType.TOP
  }

  override fun doTryJoinExactly(other: DfType): DfType? = when (other) {
    is SqlDfNumericType -> this
    else -> null
  }

  /**
   * Meet with TOP keeps this. With another numeric type it returns that other type, so a numeric
   * constant wins over a general numeric. Anything else is BOTTOM.
   */
  override fun doMeet(other: DfType): DfType = when (other) {
    DfType.TOP -> this
    else -> other as? SqlDfNumericType ?: DfType.BOTTOM
  }
}
