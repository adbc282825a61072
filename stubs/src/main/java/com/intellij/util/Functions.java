// Stand-in for the platform's Functions: ready-made function values (java.util.function, as StringUtil here takes them).
package com.intellij.util;

public final class Functions {
  private Functions() {
  }

  public static <A> Function<A, A> id() {
    return a -> a;
  }

  public static <A, B> Function<A, B> identity() {
    @SuppressWarnings("unchecked") Function<A, B> f = a -> (B)a;
    return f;
  }

  public static <T> java.util.function.Function<T, String> TO_STRING() {
    return String::valueOf;
  }

  /** The second function applied to what the first gives. */
  public static <A, B, C> Function<A, C> compose(Function<? super A, ? extends B> first, Function<? super B, ? extends C> second) {
    return a -> second.fun(first.fun(a));
  }
}
