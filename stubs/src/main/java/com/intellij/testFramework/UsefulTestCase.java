// Stand-in for the platform's UsefulTestCase: a JUnit 3 test case with the collection assertions the tests call.
package com.intellij.testFramework;

import junit.framework.TestCase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UsefulTestCase extends TestCase {
  /** Both hold the same elements, each as often, in any order. */
  public static <T> void assertSameElements(Collection<? extends T> actual, Collection<? extends T> expected) {
    if (!count(actual).equals(count(expected))) assertEquals(String.valueOf(expected), String.valueOf(actual));
  }

  @SafeVarargs
  public static <T> void assertSameElements(Collection<? extends T> actual, T... expected) {
    assertSameElements(actual, Arrays.asList(expected));
  }

  public static <T> void assertOrderedEquals(Iterable<? extends T> actual, Collection<? extends T> expected) {
    List<T> list = new ArrayList<>();
    actual.forEach(list::add);
    assertEquals(new ArrayList<>(expected), list);
  }

  @SafeVarargs
  public static <T> void assertOrderedEquals(Iterable<? extends T> actual, T... expected) {
    assertOrderedEquals(actual, Arrays.asList(expected));
  }

  public static void assertEmpty(Collection<?> collection) {
    assertTrue("not empty: " + collection, collection.isEmpty());
  }

  private static Map<Object, Integer> count(Collection<?> c) {
    Map<Object, Integer> m = new HashMap<>();
    for (Object o : c) m.merge(o, 1, Integer::sum);
    return m;
  }

  protected Duration getCoroutineTimeout() { return Duration.ofMinutes(1); }

  protected boolean runFromCoroutine() { return false; }
}
