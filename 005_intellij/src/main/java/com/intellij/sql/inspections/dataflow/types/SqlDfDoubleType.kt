/*
 * Lattice rules for SQL double types: only bottom and other doubles are contained. Joining two
 * doubles keeps the receiver, and any other join gives TOP. Meet returns the other double, returns
 * the receiver against TOP, and otherwise returns BOTTOM.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType

interface SqlDfDoubleType : SqlDfFloatingPointType {
  override fun doIsSuperType(other: DfType): Boolean {
    return other == DfType.BOTTOM || other is SqlDfDoubleType
  }

  override fun doJoin(other: DfType): DfType {
    return if (other is SqlDfDoubleType) this else DfType.TOP
  }

  override fun doTryJoinExactly(other: DfType): DfType? {
    return if (other is SqlDfDoubleType) this else null
  }

  override fun doMeet(other: DfType): DfType {
    if (other == DfType.TOP) return this
    return if (other is SqlDfDoubleType) other else DfType.BOTTOM
  }
}
