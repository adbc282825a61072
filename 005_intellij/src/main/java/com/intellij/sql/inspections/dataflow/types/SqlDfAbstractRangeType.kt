/*
 * Base for integral SQL dataflow types held as a range set, an optional wide range and a
 * nullability.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

abstract class SqlDfAbstractRangeType(private val _range: LongRangeSet,
                                      private val _wideRange: LongRangeSet?,
                                      override val nullability: SqlDfaNullability) : SqlDfIntegralType {
  override fun getRange(): LongRangeSet = _range
  /**
   * With no wide range given, the plain range serves as the wide range too.
   */
  override fun getWideRange(): LongRangeSet = _wideRange ?: _range

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as SqlDfAbstractRangeType

    if (range != other.range) return false
    if (wideRange != other.wideRange) return false
    if (nullability != other.nullability) return false

    return true
  }

  /**
   * Hashing only the range stays consistent with equals: types that differ only in nullability are
   * unequal but share a hash.
   */
  override fun hashCode(): Int {
    return range.hashCode()
  }

  override fun toString(): String = asString()
}
