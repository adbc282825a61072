/*
 * Boolean constant dataflow type for TRUE or FALSE, handling subtype checks, joins and negation
 * against other SQL boolean types.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfConstantType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

class SqlDfBooleanConstantType(value: Boolean) : SqlDfConstantType<Boolean>(value), SqlDfBooleanType {
  override fun isSuperType(other: DfType): Boolean = super<SqlDfBooleanType>.isSuperType(other)

  /**
   * BOTTOM is below everything, and another constant fits only with the same value.
   */
  override fun doIsSuperType(other: DfType): Boolean {
    if (other == DfConstantType.BOTTOM) return true
    if (other is SqlDfBooleanConstantType) return value == other.value
    return other is SqlDfBooleanType
  }

  /**
   * Joining two different constants, such as TRUE with FALSE, widens to BOOLEAN; a non-boolean
   * type gives TOP.
   */
  override fun doJoin(other: DfType): DfType {
    if (other == this) return this
    if (other is SqlDfBooleanType) return BOOLEAN
    return DfConstantType.TOP
  }

  override fun tryJoinExactly(other: DfType): DfType {
    return join(other)
  }

  override fun meet(other: DfType): DfType = super<SqlDfConstantType>.meet(other)

  override fun fromRelation(relationType: RelationType): DfType = super<SqlDfBooleanType>.fromRelation(relationType)

  /**
   * Returns the opposite shared constant.
   */
  override fun tryNegate(): SqlDfBooleanConstantType {
    return if (value) FALSE else TRUE
  }

  /**
   * A nullability change keeps the boolean type, but the constant value is not passed on.
   */
  override fun doSetNullability(nullability: SqlDfaNullability): SqlDfBooleanType = booleanType(nullability)

  override fun toString(): String = typePresentation

  override val typePresentation: String get() = super.toString()
}
