// Stand-in for the platform's MathUtil.
package com.intellij.util;

public final class MathUtil {
  private MathUtil() { }

  /** |value|, with Integer.MIN_VALUE (whose negation overflows) giving 0. */
  public static int nonNegativeAbs(int value) { return value == Integer.MIN_VALUE ? 0 : Math.abs(value); }

  /** The value moved into [min, max]. */
  public static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
}
