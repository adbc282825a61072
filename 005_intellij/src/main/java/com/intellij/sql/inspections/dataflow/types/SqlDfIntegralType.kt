/*
 * Lattice operations for nullable SQL integral types built on the platform's integral range model.
 * Two values are compared through their range and wideRange sets only when their longRangeType
 * matches; otherwise join gives TOP and meet gives BOTTOM. Arithmetic goes through eval, which
 * takes the range result from doEval and adds the nullability combined from both operands, so
 * implementations supply only doEval. The shared SqlDfPrimitiveType methods strip nullability
 * before calling these do-methods and reapply it afterwards.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeBinOp
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.codeInspection.dataFlow.types.DfIntegralType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType

interface SqlDfIntegralType : DfIntegralType, SqlDfPrimitiveType {
  override fun eval(other: DfType, op: LongRangeBinOp): DfType = setNullability(doEval(other, op), nullability.eval(nullability(other)))

  fun doEval(other: DfType, op: LongRangeBinOp): DfType

  /**
   * Reached through SqlDfPrimitiveType.fromRelation only when this value is known not null; the
   * set derived from the relation is passed to rangeClamped with this type's longRangeType.
   */
  override fun doFromRelation(relationType: RelationType): DfType {
    val set = range.fromRelation(relationType)
    return rangeClamped(set, longRangeType)
  }

  /**
   * Both the precise range and the wide range must contain the other's. A value whose range fits
   * but whose wideRange reaches further is therefore not a subtype.
   */
  override fun doIsSuperType(other: DfType): Boolean = when {
    other == DfType.BOTTOM -> true
    other is DfIntegralType && other.longRangeType == longRangeType -> {
      range.contains(other.range) && wideRange.contains(other.wideRange)
    }
    else -> false
  }

  override fun doJoin(other: DfType): DfType = when {
    other == DfType.BOTTOM -> this
    other is DfIntegralType && other.longRangeType == longRangeType -> {
      val set = other.range.join(range)
      val wideSet = other.wideRange.join(wideRange)
      range(set, wideSet, longRangeType)
    }
    else -> DfType.TOP
  }

  /**
   * The exact join succeeds only when both the range union and the wideRange union are exact. TOP
   * is returned as is, and a mismatched kind gives null.
   */
  override fun doTryJoinExactly(other: DfType): DfType? = when {
    other == DfType.BOTTOM -> this
    other == DfType.TOP -> other
    other is DfIntegralType && other.longRangeType == longRangeType -> {
      val joinedRange = other.range.tryJoinExactly(range)
      val joinedWide = other.wideRange.tryJoinExactly(wideRange)
      if (joinedRange != null && joinedWide != null) {
        range(joinedRange, joinedWide, longRangeType)
      } else {
        null
      }
    }
    else -> null
  }

  override fun doMeet(other: DfType): DfType = when {
    other == DfType.TOP -> this
    other is DfIntegralType && other.longRangeType == longRangeType -> {
      val set = other.range.meet(range)
      val wideSet = other.wideRange.meet(wideRange)
      range(set, wideSet, longRangeType)
    }
    else -> DfType.BOTTOM
  }

  /**
   * The parameter shadows the range property, hence this.range. Both the precise set and the wide
   * set are narrowed by the same argument.
   */
  fun meetRange(range: LongRangeSet): DfType {
    val set = range.meet(this.range)
    val wideSet = range.meet(wideRange)
    return range(set, wideSet, longRangeType)
  }

  /**
   * Replaces the precise range with wideRange and drops the separate wide set; returns this
   * unchanged when the two sets already coincide.
   */
  fun widen(): DfType = if (wideRange == range) this else range(wideRange, null, longRangeType)

  /**
   * Complement within the full range of longRangeType, so a range of {5} negates to every value
   * but 5. Negation is given up (null) if the complement still overlaps the original range.
   */
  override fun doTryNegate(): DfType? {
    val set = longRangeType.fullRange().subtract(range)
    if (set.intersects(range)) return null
    return range(set, null, longRangeType)
  }

}
