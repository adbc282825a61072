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

  /** The parts of {@code range} that none of {@code excluded} covers, in order. */
  public static java.util.List<TextRange> excludeRanges(TextRange range, java.util.List<? extends TextRange> excluded) {
    java.util.List<TextRange> sorted = new java.util.ArrayList<>(excluded);
    sorted.sort(java.util.Comparator.comparingInt(TextRange::getStartOffset));
    java.util.List<TextRange> result = new java.util.ArrayList<>();
    int start = range.getStartOffset();
    for (TextRange cut : sorted) {
      if (cut.getEndOffset() <= start) continue;
      if (cut.getStartOffset() >= range.getEndOffset()) break;
      if (cut.getStartOffset() > start) result.add(new TextRange(start, cut.getStartOffset()));
      start = Math.max(start, cut.getEndOffset());
    }
    if (start < range.getEndOffset()) result.add(new TextRange(start, range.getEndOffset()));
    return result;
  }
}
