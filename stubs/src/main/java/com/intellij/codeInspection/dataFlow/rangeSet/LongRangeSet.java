// Stand-in for the platform data-flow engine's LongRangeSet: a set of long values as sorted disjoint ranges.
package com.intellij.codeInspection.dataFlow.rangeSet;

import com.intellij.codeInspection.dataFlow.value.RelationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The platform's LongRangeSet is an abstract class whose subclasses can also hold a range
 * restricted by a modulus, such as only even values. This stub keeps nothing but sorted pairs of
 * bounds, so none of its operations ever give or keep a modulus.
 */
public final class LongRangeSet {
  private static final LongRangeSet EMPTY = new LongRangeSet(new long[0]);

  /** Pairs of bounds (from, to), both included, sorted, neither overlapping nor touching. */
  private final long[] myBounds;

  private LongRangeSet(long[] bounds) { myBounds = bounds; }

  public static LongRangeSet empty() { return EMPTY; }

  public static LongRangeSet all() { return range(Long.MIN_VALUE, Long.MAX_VALUE); }

  public static LongRangeSet point(long value) { return range(value, value); }

  public static LongRangeSet range(long from, long to) { return from > to ? EMPTY : new LongRangeSet(new long[]{from, to}); }

  public boolean isEmpty() { return myBounds.length == 0; }

  public long min() { return myBounds[0]; }

  public long max() { return myBounds[myBounds.length - 1]; }

  public boolean contains(long value) {
    for (int i = 0; i < myBounds.length; i += 2) {
      if (value >= myBounds[i] && value <= myBounds[i + 1]) return true;
    }
    return false;
  }

  public boolean contains(LongRangeSet other) { return other.subtract(this).isEmpty(); }

  public boolean intersects(LongRangeSet other) { return !meet(other).isEmpty(); }

  public LongRangeSet join(LongRangeSet other) {
    List<long[]> ranges = new ArrayList<>();
    for (int i = 0; i < myBounds.length; i += 2) ranges.add(new long[]{myBounds[i], myBounds[i + 1]});
    for (int i = 0; i < other.myBounds.length; i += 2) ranges.add(new long[]{other.myBounds[i], other.myBounds[i + 1]});
    ranges.sort((a, b) -> Long.compare(a[0], b[0]));
    List<Long> result = new ArrayList<>();
    for (long[] r : ranges) {
      int n = result.size();
      if (n > 0 && (result.get(n - 1) == Long.MAX_VALUE || r[0] <= result.get(n - 1) + 1)) {
        result.set(n - 1, Math.max(result.get(n - 1), r[1]));
      }
      else {
        result.add(r[0]);
        result.add(r[1]);
      }
    }
    return of(result);
  }

  /** A set of ranges always joins exactly. */
  public LongRangeSet tryJoinExactly(LongRangeSet other) { return join(other); }

  public LongRangeSet meet(LongRangeSet other) {
    List<Long> result = new ArrayList<>();
    for (int i = 0; i < myBounds.length; i += 2) {
      for (int j = 0; j < other.myBounds.length; j += 2) {
        long from = Math.max(myBounds[i], other.myBounds[j]);
        long to = Math.min(myBounds[i + 1], other.myBounds[j + 1]);
        if (from <= to) {
          result.add(from);
          result.add(to);
        }
      }
    }
    return of(result);
  }

  public LongRangeSet subtract(LongRangeSet other) {
    LongRangeSet result = this;
    for (int j = 0; j < other.myBounds.length; j += 2) {
      long from = other.myBounds[j];
      long to = other.myBounds[j + 1];
      LongRangeSet below = from == Long.MIN_VALUE ? EMPTY : range(Long.MIN_VALUE, from - 1);
      LongRangeSet above = to == Long.MAX_VALUE ? EMPTY : range(to + 1, Long.MAX_VALUE);
      result = result.meet(below.join(above));
    }
    return result;
  }

  /** The values x for which "x relation v" holds for some v of this set. */
  public LongRangeSet fromRelation(RelationType relation) {
    if (isEmpty() || relation == null) return EMPTY;
    return switch (relation) {
      case EQ -> this;
      case NE -> min() == max() ? all().subtract(this) : all();
      case GT -> min() == Long.MAX_VALUE ? EMPTY : range(min() + 1, Long.MAX_VALUE);
      case GE -> range(min(), Long.MAX_VALUE);
      case LT -> max() == Long.MIN_VALUE ? EMPTY : range(Long.MIN_VALUE, max() - 1);
      case LE -> range(Long.MIN_VALUE, max());
    };
  }

  /** The set as text, relative to the full set of its type (which prints as nothing). */
  public String getPresentationText(LongRangeSet full) {
    if (equals(full)) return "";
    if (!isEmpty() && min() == max()) return "= " + min();
    return "in " + this;
  }

  private static LongRangeSet of(List<Long> bounds) {
    if (bounds.isEmpty()) return EMPTY;
    long[] array = new long[bounds.size()];
    for (int i = 0; i < array.length; i++) array[i] = bounds.get(i);
    return new LongRangeSet(array);
  }

  @Override
  public boolean equals(Object o) { return o instanceof LongRangeSet set && Arrays.equals(myBounds, set.myBounds); }

  @Override
  public int hashCode() { return Arrays.hashCode(myBounds); }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < myBounds.length; i += 2) {
      if (i > 0) sb.append(", ");
      sb.append(myBounds[i] == myBounds[i + 1] ? String.valueOf(myBounds[i]) : myBounds[i] + ".." + myBounds[i + 1]);
    }
    return sb.append("}").toString();
  }
}
