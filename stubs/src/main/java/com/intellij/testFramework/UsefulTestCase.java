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
  /** Whether the tests run on a TeamCity build agent. */
  public static final boolean IS_UNDER_TEAMCITY = System.getenv("TEAMCITY_VERSION") != null;

  private final List<Throwable> mySuppressedExceptions = new ArrayList<>();

  /** An error of tear-down kept to be thrown once the test has torn down. */
  protected void addSuppressedException(Throwable e) { mySuppressedExceptions.add(e); }

  /** The test's class and method, as {@code Class.testMethod}. */
  protected String getQualifiedTestMethodName() { return getClass().getName() + "." + getName(); }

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

  public static void assertExists(java.io.File file) {
    assertTrue("File should exist " + file, file.exists());
  }

  /** The items one a line. */
  public static String toString(Iterable<?> collection) {
    StringBuilder result = new StringBuilder();
    for (Object each : collection) result.append(each).append('\n');
    return result.toString();
  }

  public static void assertSize(int expectedSize, Collection<?> collection) {
    assertEquals(String.valueOf(collection), expectedSize, collection.size());
  }

  public static void assertEmpty(Collection<?> collection) {
    assertTrue("not empty: " + collection, collection.isEmpty());
  }

  private static Map<Object, Integer> count(Collection<?> c) {
    Map<Object, Integer> m = new HashMap<>();
    for (Object o : c) m.merge(o, 1, Integer::sum);
    return m;
  }

  private com.intellij.openapi.Disposable myTestRootDisposable;

  /** Disposed when the test has torn down. */
  public synchronized com.intellij.openapi.Disposable getTestRootDisposable() {
    if (myTestRootDisposable == null) myTestRootDisposable = com.intellij.openapi.util.Disposer.newDisposable("test root of " + getName());
    return myTestRootDisposable;
  }

  @Override
  protected void tearDown() throws Exception {
    if (myTestRootDisposable != null) com.intellij.openapi.util.Disposer.dispose(myTestRootDisposable);
    super.tearDown();
    if (!mySuppressedExceptions.isEmpty()) {
      Exception error = new Exception("errors in tear-down");
      mySuppressedExceptions.forEach(error::addSuppressed);
      mySuppressedExceptions.clear();
      throw error;
    }
  }

  /** Whether the test may leave files in the temporary folder. */
  protected boolean shouldContainTempFiles() { return true; }

  /** Whether the test runs at all on this machine; a test that does not passes without running. */
  protected boolean shouldRunTest() { return true; }

  /** Whether the test asks for the event thread; the stand-in runs every test on JUnit's thread. */
  protected boolean runInDispatchThread() { return false; }

  @Override
  protected void runTest() throws Throwable {
    if (shouldRunTest()) runTestRunnable(super::runTest);
  }

  /** Runs the test's body. */
  protected void runTestRunnable(com.intellij.util.ThrowableRunnable<Throwable> testRunnable) throws Throwable { testRunnable.run(); }

  protected Duration getCoroutineTimeout() { return Duration.ofMinutes(1); }

  protected boolean runFromCoroutine() { return false; }

  @SuppressWarnings("unchecked")
  public static <T> T assertInstanceOf(Object o, Class<T> aClass) {
    assertNotNull("expected instance of " + aClass.getName(), o);
    assertTrue(o.getClass().getName() + " is not an instance of " + aClass.getName(), aClass.isInstance(o));
    return (T)o;
  }

  public static void assertNotEmpty(Collection<?> collection) {
    assertNotNull(collection);
    assertFalse("empty", collection.isEmpty());
  }

  public static void assertEmpty(String message, Collection<?> collection) {
    assertTrue(message + ": " + collection, collection.isEmpty());
  }

  @SafeVarargs
  public static <T> void assertContainsElements(Collection<? extends T> collection, T... expected) {
    for (T each : expected) assertTrue(collection + " lacks " + each, collection.contains(each));
  }

  @SafeVarargs
  public static <T> void assertOrderedEquals(String message, Iterable<? extends T> actual, T... expected) {
    List<T> list = new ArrayList<>();
    actual.forEach(list::add);
    assertEquals(message, Arrays.asList(expected), list);
  }

  /** The test's name without its "test" prefix, its first letter lower-cased unless asked to keep it. */
  public static String getTestName(String name, boolean lowercaseFirstLetter) {
    String result = name.startsWith("test") ? name.substring("test".length()) : name;
    if (lowercaseFirstLetter && !result.isEmpty() && !(result.length() > 1 && Character.isUpperCase(result.charAt(1)))) {
      result = Character.toLowerCase(result.charAt(0)) + result.substring(1);
    }
    return result;
  }
}
