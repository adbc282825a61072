// Stands in for the platform's collection helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public final class ContainerUtil {
  public static <T> List<T> filter(Collection<? extends T> collection, Predicate<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) if (condition.test(t)) result.add(t);
    return result;
  }

  public static <T> T find(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T each : iterable) if (condition.value(each)) return each;
    return null;
  }

  public static <T, V> List<V> map(Collection<? extends T> collection, java.util.function.Function<? super T, ? extends V> mapping) {
    List<V> result = new java.util.ArrayList<>(collection.size());
    for (T each : collection) result.add(mapping.apply(each));
    return result;
  }

  public static <T> boolean exists(T[] array, Predicate<? super T> condition) {
    for (T t : array) if (condition.test(t)) return true;
    return false;
  }

  @SafeVarargs
  public static <T> java.util.HashSet<T> newHashSet(T... elements) { return new java.util.HashSet<>(java.util.Arrays.asList(elements)); }
}
