// Stands in for the platform's array helpers.
package com.intellij.util;

import java.util.Collection;

public final class ArrayUtilRt {
  public static final int[] EMPTY_INT_ARRAY = new int[0];
  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  /** The index of the first element equal to the object, or -1. */
  public static <T> int find(T[] src, T obj) {
    for (int i = 0; i < src.length; i++) if (java.util.Objects.equals(src[i], obj)) return i;
    return -1;
  }

  public static String[] toStringArray(Collection<String> collection) { return collection.toArray(new String[0]); }
}
