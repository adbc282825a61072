// Stand-in for the platform data-flow engine's DfIntegralType: a set of integral values given as ranges.
package com.intellij.codeInspection.dataFlow.types;

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeBinOp;
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet;
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeType;

public interface DfIntegralType extends DfType {
  LongRangeSet getRange();

  /** The range with what the analysis widened on the way (the range itself unless told otherwise). */
  default LongRangeSet getWideRange() { return getRange(); }

  LongRangeType getLongRangeType();

  /** The values of "this op other". */
  DfType eval(DfType other, LongRangeBinOp op);
}
