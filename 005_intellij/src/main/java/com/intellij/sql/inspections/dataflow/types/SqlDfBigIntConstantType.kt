/*
 * A single known bigint value as a dataflow type. Its range is the point set of the value, while
 * subtype checks, meet and relation handling reuse the bigint interface defaults.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

class SqlDfBigIntConstantType(value: Long, private val _wideRange: LongRangeSet? = null) : SqlDfConstantType<Long>(value), SqlDfBigIntType {
  override fun getRange(): LongRangeSet = LongRangeSet.point(value)
  override fun getWideRange(): LongRangeSet = _wideRange ?: range

  /**
   * Both supertypes supply these members, so each one picks the bigint interface version
   * explicitly.
   */
  override fun isSuperType(other: DfType): Boolean = super<SqlDfBigIntType>.isSuperType(other)

  override fun meet(other: DfType): DfType = super<SqlDfBigIntType>.meet(other)

  override fun fromRelation(relationType: RelationType): DfType = super<SqlDfBigIntType>.fromRelation(relationType)

  override fun toString(): String = typePresentation

  override val typePresentation get() = super.toString()

  /**
   * Changing nullability drops the known value and falls back to unknown(nullability).
   */
  override fun doSetNullability(nullability: SqlDfaNullability): DfType = unknown(nullability)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (!super.equals(other)) return false
    other as SqlDfBigIntConstantType
    if (other.wideRange != wideRange) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // wideRange is never null here, since the getter falls back to the point range.
    result = 31 * result + wideRange.hashCode()
    return result
  }
}
