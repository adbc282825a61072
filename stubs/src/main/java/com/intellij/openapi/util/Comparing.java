// Stand-in for the platform's Comparing: null-safe comparisons.
package com.intellij.openapi.util;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class Comparing {
  private Comparing() { }

  public static <T extends Comparable<? super T>> int compare(@Nullable T a, @Nullable T b) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    return a.compareTo(b);
  }

  public static boolean equal(Object a, Object b) { return Objects.equals(a, b); }

  public static int hashcode(Object o) { return o == null ? 0 : o.hashCode(); }

  public static boolean equal(String a, String b, boolean caseSensitive) {
    return caseSensitive ? Objects.equals(a, b) : a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /** Whether the texts are equal, in case or not; null equals only null. */
  public static boolean strEqual(String a, String b, boolean caseSensitive) {
    return a == null ? b == null : b != null && (caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b));
  }
}
