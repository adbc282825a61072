/*
 * Models one known string constant in the SQL data-flow lattice. Behaviour comes from both
 * SqlDfConstantType and SqlDfTextType, and the explicit super<...> calls choose which parent
 * supplies each shared member.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfConstantType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

class SqlDfTextConstantType(value: String) : SqlDfConstantType<String>(value), SqlDfTextType {
  /**
   * Only BOTTOM or a text constant with an equal string is contained, so "a" contains "a" but not
   * "b".
   */
  override fun doIsSuperType(other: DfType): Boolean = when (other) {
    DfConstantType.BOTTOM -> true
    is SqlDfTextConstantType -> value == other.value
    else -> false
  }

  /**
   * Equal constants join to themselves, and any other text widens to TEXT, so "a" joined with "b"
   * gives TEXT.
   */
  override fun doJoin(other: DfType): DfType = when (other) {
    this -> this
    is SqlDfTextType -> TEXT
    else -> TOP
  }

  override fun meet(other: DfType) = super<SqlDfConstantType>.meet(other)

  override fun isSuperType(other: DfType) = super<SqlDfTextType>.isSuperType(other)

  override val typePresentation get() = super<SqlDfConstantType>.toString()

  override fun fromRelation(relationType: RelationType) = super<SqlDfConstantType>.fromRelation(relationType)

  override fun doSetNullability(nullability: SqlDfaNullability) = textType(nullability)

  override fun toString() = typePresentation

  override fun tryJoinExactly(other: DfType) = join(other)

}
