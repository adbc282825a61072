// Stand-in for the platform's Conditions: combinators over Condition.
package com.intellij.openapi.util;

import com.intellij.util.Function;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class Conditions {
  private Conditions() {}

  public static <T> Condition<T> alwaysTrue() { return t -> true; }

  public static <T> Condition<T> alwaysFalse() { return t -> false; }

  public static <T> Condition<T> notNull() { return Objects::nonNull; }

  public static <T> Condition<T> is(T value) { return t -> t == value; }

  public static <T> Condition<T> equalTo(Object value) { return t -> Objects.equals(t, value); }

  public static <T> Condition<T> notEqualTo(Object value) { return t -> !Objects.equals(t, value); }

  @SafeVarargs
  public static <T> Condition<T> oneOf(T... values) {
    List<T> list = Arrays.asList(values);
    return list::contains;
  }

  public static <T> Condition<T> instanceOf(Class<?> aClass) { return aClass::isInstance; }

  /** Whether the object is an instance of one of the classes. */
  public static <T> Condition<T> instanceOf(Class<?>... classes) {
    return o -> { for (Class<?> c : classes) if (c.isInstance(o)) return true; return false; };
  }

  public static <T> Condition<T> notInstanceOf(Class<?> aClass) { return t -> !aClass.isInstance(t); }

  public static <T> Condition<T> not(Condition<? super T> c) { return t -> !c.value(t); }

  public static <T> Condition<T> and(Condition<? super T> c1, Condition<? super T> c2) { return t -> c1.value(t) && c2.value(t); }

  public static <T> Condition<T> or(Condition<? super T> c1, Condition<? super T> c2) { return t -> c1.value(t) || c2.value(t); }

  /** The condition on the value the function gives for each item. */
  public static <A, B> Condition<A> compose(Function<? super A, ? extends B> fun, Condition<? super B> condition) {
    return a -> condition.value(fun.fun(a));
  }
}
