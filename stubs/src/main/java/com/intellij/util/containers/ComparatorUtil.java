// Stand-in for the platform's ComparatorUtil: the smaller or larger of two comparable values.
package com.intellij.util.containers;

public final class ComparatorUtil {
  private ComparatorUtil() { }

  public static <T extends Comparable<? super T>> T min(T a, T b) { return a.compareTo(b) <= 0 ? a : b; }

  public static <T extends Comparable<? super T>> T max(T a, T b) { return a.compareTo(b) >= 0 ? a : b; }
}
