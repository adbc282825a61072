// Stand-in for the platform data-flow engine's LongRangeBinOp: a binary operation on integral value sets.
package com.intellij.codeInspection.dataFlow.rangeSet;

import java.math.BigInteger;

public enum LongRangeBinOp {
  PLUS("+"), MINUS("-"), AND("&"), OR("|"), XOR("^"), MOD("%"), DIV("/"), SHL("<<"), SHR(">>"), MUL("*");

  private final String mySymbol;

  LongRangeBinOp(String symbol) { mySymbol = symbol; }

  public boolean isShift() { return this == SHL || this == SHR; }

  /** The values "l op r" takes for l of the left and r of the right set, computed in the given width. */
  public LongRangeSet eval(LongRangeSet left, LongRangeSet right, LongRangeType type) {
    if (left.isEmpty() || right.isEmpty()) return LongRangeSet.empty();
    LongRangeSet full = type.fullRange();
    if ((this == DIV || this == MOD) && right.equals(LongRangeSet.point(0))) return LongRangeSet.empty();
    if (left.min() == left.max() && right.min() == right.max()) {
      Long value = apply(left.min(), right.min(), type);
      return value == null ? LongRangeSet.empty() : LongRangeSet.point(value);
    }
    switch (this) {
      case PLUS, MINUS, MUL -> {
        BigInteger[] corners = {
          exact(left.min(), right.min()), exact(left.min(), right.max()), exact(left.max(), right.min()), exact(left.max(), right.max())
        };
        BigInteger min = corners[0], max = corners[0];
        for (BigInteger c : corners) {
          min = min.min(c);
          max = max.max(c);
        }
        // an overflow wraps around: any value of the width may come out
        if (min.compareTo(BigInteger.valueOf(type.min())) < 0 || max.compareTo(BigInteger.valueOf(type.max())) > 0) return full;
        return LongRangeSet.range(min.longValueExact(), max.longValueExact());
      }
      case MOD -> {
        if (right.contains(Long.MIN_VALUE)) return full;
        long m = Math.max(Math.abs(right.min()), Math.abs(right.max()));
        return LongRangeSet.range(left.min() >= 0 ? 0 : 1 - m, left.max() <= 0 ? 0 : m - 1);
      }
      case AND -> {
        if (left.min() >= 0 || right.min() >= 0) {
          return LongRangeSet.range(0, left.min() >= 0 && right.min() >= 0 ? Math.min(left.max(), right.max())
                                                                            : left.min() >= 0 ? left.max() : right.max());
        }
        return full;
      }
      // When either side holds more than one value, OR, XOR, DIV and both shifts give the full
      // width in this stub, whereas the platform class narrows them from the operands' ranges.
      default -> {
        return full;
      }
    }
  }

  /** As {@link #eval}; the wide sets are computed the same way. */
  public LongRangeSet evalWide(LongRangeSet left, LongRangeSet right, LongRangeType type) { return eval(left, right, type); }

  private BigInteger exact(long l, long r) {
    BigInteger a = BigInteger.valueOf(l), b = BigInteger.valueOf(r);
    return switch (this) {
      case PLUS -> a.add(b);
      case MINUS -> a.subtract(b);
      default -> a.multiply(b);
    };
  }

  private Long apply(long l, long r, LongRangeType type) {
    int bits = type == LongRangeType.INT32 ? 32 : 64;
    long result = switch (this) {
      case PLUS -> l + r;
      case MINUS -> l - r;
      case MUL -> l * r;
      case AND -> l & r;
      case OR -> l | r;
      case XOR -> l ^ r;
      case MOD -> l % r;
      case DIV -> l / r;
      case SHL -> bits == 32 ? (int)l << r : l << r;
      case SHR -> bits == 32 ? (int)l >> r : l >> r;
    };
    return type.cast(result);
  }

  @Override
  public String toString() { return mySymbol; }
}
