/*
 * Represents one known double value. Its own doIsSuperType accepts only bottom and a constant with
 * an equal value. Joining with any other double widens to DOUBLE, and joining with anything else
 * gives TOP. Meet and relations come from the constant base rather than from SqlDfDoubleType.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

internal class SqlDfDoubleConstantType(value: Double) : SqlDfConstantType<Double>(value),
                                                                  SqlDfDoubleType {

  override fun isSuperType(other: DfType): Boolean {
    return super<SqlDfDoubleType>.isSuperType(other)
  }

  override fun doIsSuperType(other: DfType): Boolean {
    return when {
      other == DfType.BOTTOM -> true
      other is SqlDfDoubleConstantType -> value == other.value
      else -> false
    }
  }

  override fun doJoin(other: DfType): DfType {
    return when (other) {
      this -> this
      is SqlDfDoubleType -> DOUBLE
      else -> DfType.TOP
    }

  }

  /**
   * Delegates to join, so the result is always a type and never null.
   */
  override fun tryJoinExactly(other: DfType): DfType {
    return join(other)
  }

  override fun meet(other: DfType): DfType {
    return super<SqlDfConstantType>.meet(other)
  }

  override fun fromRelation(relationType: RelationType): DfType {
    return super<SqlDfConstantType>.fromRelation(relationType)
  }

  /**
   * Setting nullability drops the constant value and returns a general double type with that
   * nullability.
   */
  override fun doSetNullability(nullability: SqlDfaNullability): SqlDfDoubleType {
    return doubleType(nullability)
  }

  override fun toString(): String = typePresentation

  override val typePresentation: String get() = super<SqlDfConstantType>.toString()
}
