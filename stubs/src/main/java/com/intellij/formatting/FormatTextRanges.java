// Stand-in for the platform's FormatTextRanges: the ranges of a text that the formatter may change.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

public class FormatTextRanges {
  private final List<TextRange> myRanges = new ArrayList<>();

  public void add(TextRange range, boolean processHeadingWhitespace) { myRanges.add(range); }

  /** Whether the white space [range] lies outside every range to format. */
  public boolean isWhitespaceReadOnly(TextRange range) {
    for (TextRange r : myRanges) {
      if (r.getStartOffset() <= range.getEndOffset() && range.getStartOffset() <= r.getEndOffset()) return false;
    }
    return true;
  }
}
