/*
 * A bigint type described by a range set, with nullability UNKNOWN unless one is given.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.sql.inspections.dataflow.BIGINT_RANGE
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

class SqlDfBigIntRangeType(range: LongRangeSet,
                           wideRange: LongRangeSet? = null,
                           nullability: SqlDfaNullability = SqlDfaNullability.UNKNOWN) : SqlDfAbstractRangeType(range, wideRange, nullability),
                                                                                         SqlDfBigIntType {
  /**
   * Keeps both ranges and swaps only the nullability.
   */
  override fun doSetNullability(nullability: SqlDfaNullability) = SqlDfBigIntRangeType(range, wideRange, nullability)

  /**
   * The full BIGINT_RANGE prints as plain bigint; any narrower set adds its text relative to that
   * range.
   */
  override val typePresentation get() = if (range == BIGINT_RANGE) "bigint" else "bigint " + range.getPresentationText(BIGINT_RANGE)
}
