/*
 * Lattice rules shared by text-typed values: any SqlDfTextType joins into this, while other types
 * join to TOP and have no exact join (null).
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType

interface SqlDfTextType : SqlDfPrimitiveType {
  override fun doIsSuperType(other: DfType) = other == BOTTOM || other is SqlDfTextType
  override fun doJoin(other: DfType): DfType = if (other is SqlDfTextType) this else TOP
  override fun doTryJoinExactly(other: DfType): DfType? = if (other is SqlDfTextType) this else null
  /**
   * Meeting another text type keeps the other side, and a non-text type gives BOTTOM.
   */
  override fun doMeet(other: DfType): DfType = when(other) {
    TOP -> this
    else -> other as? SqlDfTextType ?: BOTTOM
  }
}
