// Stands in for the platform's array helpers.
package com.intellij.util;

public final class ArrayUtil {
  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  /** The last element, or null for an empty array. */
  public static <T> T getLastElement(T[] array) { return array.length == 0 ? null : array[array.length - 1]; }

  /** A new array of the elements, then the element. */
  public static <T> T[] append(T[] array, T element) {
    T[] result = java.util.Arrays.copyOf(array, array.length + 1);
    result[array.length] = element;
    return result;
  }

  /** A new array of the element, then the elements. */
  public static <T> T[] prepend(T element, T[] array) {
    T[] result = java.util.Arrays.copyOf(array, array.length + 1);
    System.arraycopy(array, 0, result, 1, array.length);
    result[0] = element;
    return result;
  }

  /** A new array of the elements less the one at the index. */
  public static <T> T[] remove(T[] array, int index) {
    T[] result = java.util.Arrays.copyOf(array, array.length - 1);
    System.arraycopy(array, index + 1, result, index, array.length - index - 1);
    return result;
  }

  public static <T> int indexOf(T[] array, T element) { return ArrayUtilRt.find(array, element); }

  public static <T> T getFirstElement(T[] array) { return array == null || array.length == 0 ? null : array[0]; }

  public static boolean isEmpty(Object[] array) { return array == null || array.length == 0; }

  /** Whether the element stands among the elements. */
  @SafeVarargs
  public static <T> boolean contains(T element, T... elements) { return ArrayUtilRt.find(elements, element) >= 0; }

  /** A new array of the first array's elements, then the second's. */
  public static <T> T[] mergeArrays(T[] a, T[] b) {
    T[] result = java.util.Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, result, a.length, b.length);
    return result;
  }

  public static String[] toStringArray(java.util.Collection<String> collection) { return collection.toArray(new String[0]); }
}
