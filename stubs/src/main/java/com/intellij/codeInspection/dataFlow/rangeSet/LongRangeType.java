// Stand-in for the platform data-flow engine's LongRangeType: the width integral values are computed in.
package com.intellij.codeInspection.dataFlow.rangeSet;

public enum LongRangeType {
  INT32(Integer.MIN_VALUE, Integer.MAX_VALUE), INT64(Long.MIN_VALUE, Long.MAX_VALUE);

  private final long myMin;
  private final long myMax;

  LongRangeType(long min, long max) {
    myMin = min;
    myMax = max;
  }

  public LongRangeSet fullRange() { return LongRangeSet.range(myMin, myMax); }

  long min() { return myMin; }

  long max() { return myMax; }

  /** The value wrapped to this width, as the machine does on overflow. */
  long cast(long value) { return this == INT32 ? (int)value : value; }
}
