/*
 * Shared behaviour for 32-bit SQL integer types. A binary operation is evaluated twice with INT32
 * semantics, once on the exact ranges and once on the wide ranges. Both results are wrapped into a
 * new int range type.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeBinOp
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeType
import com.intellij.codeInspection.dataFlow.types.DfIntegralType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.sql.inspections.dataflow.INT_RANGE

interface SqlDfIntType : SqlDfIntegralType {
  override fun getRange(): LongRangeSet

  override fun getLongRangeType(): LongRangeType {
    return LongRangeType.INT32
  }

  override fun doEval(other: DfType, op: LongRangeBinOp): DfType {
    val result = op.eval(range, (other as DfIntegralType).range, longRangeType)
    // The wide evaluation is kept separately from the exact result, so later steps can consult
    // both.
    val wideResult = op.evalWide(wideRange, (other as DfIntegralType).wideRange, longRangeType)
    return intRange(result, wideResult)
  }

  fun extractRange(type: DfType): LongRangeSet {
    return if (type is DfIntegralType) {
      // An integral range is clipped to INT_RANGE, so values outside it are removed. A
      // non-integral type yields all of INT_RANGE.
      type.range.meet(INT_RANGE)
    }
    else INT_RANGE
  }
}
