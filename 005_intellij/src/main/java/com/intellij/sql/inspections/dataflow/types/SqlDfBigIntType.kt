/*
 * Shared arithmetic for bigint dataflow types, working in 64-bit range arithmetic.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeBinOp
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeType
import com.intellij.codeInspection.dataFlow.types.DfIntegralType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.sql.inspections.dataflow.BIGINT_RANGE

interface SqlDfBigIntType : SqlDfIntegralType {
  /**
   * Applies op to the exact ranges and, separately, to the wide ranges; other must be an integral
   * type or the cast throws.
   */
  override fun doEval(other: DfType, op: LongRangeBinOp): DfType =
    bigintRange(op.eval(range, (other as DfIntegralType).range, longRangeType), op.evalWide(wideRange, other.wideRange, longRangeType))

  /**
   * Non-integral types yield the full BIGINT_RANGE.
   */
  fun extractRange(type: DfType): LongRangeSet = if (type is DfIntegralType) type.range else BIGINT_RANGE
  override fun getLongRangeType() = LongRangeType.INT64
}
