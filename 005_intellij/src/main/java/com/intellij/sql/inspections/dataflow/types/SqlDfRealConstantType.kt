/*
 * Models one known float constant in the SQL data-flow lattice. Behaviour comes from both
 * SqlDfConstantType and SqlDfRealType, and the explicit super<...> calls choose which parent
 * supplies each shared member.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfConstantType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

class SqlDfRealConstantType(value: Float) : SqlDfConstantType<Float>(value), SqlDfRealType {
  /**
   * Only BOTTOM or a real constant holding the same value is contained, so 1.5 contains 1.5 but
   * not 2.0.
   */
  override fun doIsSuperType(other: DfType): Boolean = when (other) {
    DfConstantType.BOTTOM -> true
    is SqlDfRealConstantType -> value == other.value
    else -> false
  }

  /**
   * Equal constants join to themselves, and any other real widens to REAL, so 1.5 joined with 2.0
   * gives REAL.
   */
  override fun doJoin(other: DfType): DfType = when (other) {
    this -> this
    is SqlDfRealType -> REAL
    else -> TOP
  }

  override fun meet(other: DfType) = super<SqlDfConstantType>.meet(other)

  override fun isSuperType(other: DfType) = super<SqlDfRealType>.isSuperType(other)

  override val typePresentation get() = super<SqlDfConstantType>.toString()

  override fun fromRelation(relationType: RelationType) = super<SqlDfConstantType>.fromRelation(relationType)

  override fun doSetNullability(nullability: SqlDfaNullability) = realType(nullability)

  override fun toString() = typePresentation

  override fun tryJoinExactly(other: DfType) = join(other)

}
