/*
 * Represents one known int value, with an optional wide range kept alongside it. The range is
 * always the single point of the value, and the wide range falls back to that point when none is
 * given. Supertype, meet and relation logic come from SqlDfIntType rather than from the constant
 * base.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

internal class SqlDfIntConstantType(value: Int, private val _wideRange: LongRangeSet? = null) : SqlDfConstantType<Int>(value), SqlDfIntType {

  override fun isSuperType(other: DfType): Boolean {
    return super<SqlDfIntType>.isSuperType(other)
  }

  override fun meet(other: DfType): DfType {
    return super<SqlDfIntType>.meet(other)
  }

  override fun fromRelation(relationType: RelationType): DfType {
    return super<SqlDfIntType>.fromRelation(relationType)
  }

  override fun getRange(): LongRangeSet {
    return LongRangeSet.point(value.toLong())
  }

  override fun getWideRange(): LongRangeSet {
    return _wideRange ?: range
  }

  /**
   * Returns unknown(nullability), so the constant value is dropped.
   */
  override fun doSetNullability(nullability: SqlDfaNullability): DfType {
    return unknown(nullability)
  }

  override fun toString(): String = typePresentation

  override val typePresentation: String get() = super<SqlDfConstantType>.toString()

  /**
   * Two constants with the same value but different wide ranges are unequal. hashCode mixes in the
   * wide range so that it stays consistent with equals.
   */
  override fun equals(other: Any?): Boolean = this === other ||
                                              super.equals(other) &&
                                              (other as SqlDfIntConstantType).wideRange == wideRange

  override fun hashCode(): Int {
    return 31 * super.hashCode() + wideRange.hashCode()
  }
}
