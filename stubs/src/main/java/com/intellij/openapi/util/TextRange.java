// Stand-in for the platform's TextRange: [start, end) offsets.
package com.intellij.openapi.util;

public class TextRange implements Segment {
  private final int start;
  private final int end;

  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  public static TextRange create(int start, int end) { return new TextRange(start, end); }
  public TextRange(int start, int end) {
    if (start > end || start < 0) throw new IllegalArgumentException("Invalid range [" + start + "," + end + ")");
    this.start = start;
    this.end = end;
  }

  public static TextRange from(int offset, int length) { return new TextRange(offset, offset + length); }

  public int getStartOffset() { return start; }
  public int getEndOffset() { return end; }
  public int getLength() { return end - start; }
  public boolean isEmpty() { return start == end; }
  /** Whether the ranges share at least one offset. */
  public boolean intersectsStrict(TextRange r) { return Math.max(start, r.start) < Math.min(end, r.end); }
  /** The ranges share an offset or touch. */
  public boolean intersects(Segment r) { return Math.max(start, r.getStartOffset()) <= Math.min(end, r.getEndOffset()); }

  public boolean contains(int offset) { return start <= offset && offset < end; }

  /** Whether {@code range} lies within this range. */
  public boolean contains(TextRange range) { return start <= range.start && range.end <= end; }
  /** The smallest range holding both. */
  public TextRange union(TextRange r) { return new TextRange(Math.min(start, r.start), Math.max(end, r.end)); }
  /** The common part of both, or null when they do not touch. */
  public TextRange intersection(TextRange r) { return intersects(r) ? new TextRange(Math.max(start, r.start), Math.min(end, r.end)) : null; }
  /** The range with its end moved by lengthDelta. */
  public TextRange grown(int lengthDelta) { return new TextRange(start, end + lengthDelta); }
  public TextRange shiftLeft(int delta) { return new TextRange(start - delta, end - delta); }
  public TextRange shiftRight(int delta) { return new TextRange(start + delta, end + delta); }
  public String substring(String s) { return s.substring(start, end); }
  public CharSequence subSequence(CharSequence s) { return s.subSequence(start, end); }

  public boolean equalsToRange(int startOffset, int endOffset) { return start == startOffset && end == endOffset; }

  @Override public boolean equals(Object o) { return o instanceof TextRange r && r.start == start && r.end == end; }
  @Override public int hashCode() { return 31 * start + end; }
  @Override public String toString() { return "(" + start + "," + end + ")"; }
}
