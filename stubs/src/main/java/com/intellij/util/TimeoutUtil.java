// Stand-in for the platform's TimeoutUtil.
package com.intellij.util;

public final class TimeoutUtil {
  private TimeoutUtil() { }

  /** Milliseconds since [startNanoTime], a System.nanoTime() value. */
  public static long getDurationMillis(long startNanoTime) { return (System.nanoTime() - startNanoTime) / 1_000_000; }
}
