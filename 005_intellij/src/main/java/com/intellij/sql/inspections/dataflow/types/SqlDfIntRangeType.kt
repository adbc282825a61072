/*
 * An int type described by a range set, an optional wide range and a nullability, which defaults
 * to UNKNOWN. Setting nullability rebuilds the type with the same ranges.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.sql.inspections.dataflow.BIGINT_RANGE
import com.intellij.sql.inspections.dataflow.INT_RANGE
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

class SqlDfIntRangeType(
  range: LongRangeSet, wideRange: LongRangeSet? = null, nullability: SqlDfaNullability = SqlDfaNullability.UNKNOWN
) : SqlDfAbstractRangeType(range, wideRange, nullability), SqlDfIntType {

  override fun doSetNullability(nullability: SqlDfaNullability): SqlDfIntRangeType {
    return SqlDfIntRangeType(range, wideRange, nullability)
  }

  override val typePresentation: String get() {
    // The full INT_RANGE prints as plain "int". A narrower range appends its presentation text
    // relative to INT_RANGE.
    if (range == INT_RANGE) return "int"
    return "int " + range.getPresentationText(INT_RANGE)
  }
}
