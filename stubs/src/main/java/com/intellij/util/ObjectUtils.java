// Stand-in for the platform's ObjectUtils.
package com.intellij.util;

public final class ObjectUtils {
  /** A value that stands for null where null means "not computed". */
  public static final Object NULL = new Object() {
    @Override
    public String toString() { return "ObjectUtils.NULL"; }
  };

  private ObjectUtils() { }

  /** The object as the class, or null when it is not one. */
  public static <T> T tryCast(Object obj, Class<T> clazz) { return clazz.isInstance(obj) ? clazz.cast(obj) : null; }
  /** The value, or the default when it is null. */
  public static <T> T notNull(T value, T defaultValue) { return value != null ? value : defaultValue; }
  public static <T> T notNull(T value) { return java.util.Objects.requireNonNull(value); }
  public static <T> T chooseNotNull(T first, T second) { return first != null ? first : second; }
  /** The first value that is not null, or null. */
  @SafeVarargs
  public static <T> T coalesce(T... values) {
    for (T v : values) if (v != null) return v;
    return null;
  }
}
