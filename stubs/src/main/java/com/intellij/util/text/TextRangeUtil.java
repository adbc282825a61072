// Stand-in for the platform's TextRangeUtil: ranges over ranges.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;

public final class TextRangeUtil {
  private TextRangeUtil() { }

  /** The smallest range holding all the ranges; the empty range for none. */
  public static TextRange getEnclosingTextRange(Iterable<? extends TextRange> ranges) {
    int start = Integer.MAX_VALUE;
    int end = Integer.MIN_VALUE;
    for (TextRange range : ranges) {
      start = Math.min(start, range.getStartOffset());
      end = Math.max(end, range.getEndOffset());
    }
    return start > end ? TextRange.EMPTY_RANGE : new TextRange(start, end);
  }
}
