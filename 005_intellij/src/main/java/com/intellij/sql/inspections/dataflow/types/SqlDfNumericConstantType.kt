/*
 * A single BigDecimal constant as a numeric type. It is a supertype only of BOTTOM and of
 * constants with an equal value. Joins with any other numeric type widen to NUMERIC, and meet and
 * relations use the constant base class. Changing nullability drops the constant and gives
 * numericType(nullability).
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfConstantType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

import java.math.BigDecimal

class SqlDfNumericConstantType(value: BigDecimal) :
  SqlDfConstantType<BigDecimal>(value),
  SqlDfNumericType {

  override fun isSuperType(other: DfType): Boolean = super<SqlDfNumericType>.isSuperType(other)

  override fun doIsSuperType(other: DfType): Boolean = when {
    other == DfConstantType.BOTTOM -> true
    // BigDecimal equality also compares scale, so 1.0 and 1.00 count as different constants here.
    other is SqlDfNumericConstantType -> value == other.value
    else -> false
  }

  override fun doJoin(other: DfType): DfType = when {
    other == this -> this
    other is SqlDfNumericType -> NUMERIC
    else -> DfConstantType.TOP
  }

  /**
   * The exact join always reports the ordinary join, so it never returns null, even when widening
   * to NUMERIC or TOP.
   */
  override fun tryJoinExactly(other: DfType): DfType = join(other)

  override fun meet(other: DfType): DfType = super<SqlDfConstantType>.meet(other)

  override fun fromRelation(relationType: RelationType): DfType = super<SqlDfConstantType>.fromRelation(relationType)

  override fun doSetNullability(nullability: SqlDfaNullability): SqlDfNumericType = numericType(nullability)

  override fun toString(): String = typePresentation

  override val typePresentation: String get() = super.toString()

}
