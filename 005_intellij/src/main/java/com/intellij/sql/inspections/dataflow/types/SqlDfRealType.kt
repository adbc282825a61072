/*
 * Lattice rules shared by real-typed values: any SqlDfRealType joins into this, while a non-real
 * type joins to TOP and has no exact join (null).
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType

interface SqlDfRealType : SqlDfFloatingPointType {
  override fun doIsSuperType(other: DfType): Boolean = other == BOTTOM || other is SqlDfRealType
  override fun doJoin(other: DfType): DfType = if (other is SqlDfRealType) this else TOP
  override fun doTryJoinExactly(other: DfType): DfType? = if (other is SqlDfRealType) this else null
  /**
   * Meeting another real keeps the other side, and a non-real gives BOTTOM.
   */
  override fun doMeet(other: DfType): DfType = when(other) {
    TOP -> this
    else -> other as? SqlDfRealType ?: BOTTOM
  }
}
