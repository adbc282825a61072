// Stand-in for the platform's Promises as Java and Kotlin callers name the class: its static forms hand on to the
// promise functions beside it.
package org.jetbrains.concurrency;

import java.util.Collection;
import java.util.function.Supplier;

public final class Promises {
  private Promises() { }

  public static <T> Promise<T> resolvedPromise() { return PromisesKt.resolvedPromise(); }

  public static <T> Promise<T> resolvedPromise(T result) { return PromisesKt.resolvedPromise(result); }

  public static <T> Promise<T> rejectedPromise(String error) { return PromisesKt.rejectedPromise(error); }

  public static <T> Promise<T> rejectedPromise(Throwable error) { return PromisesKt.rejectedPromise(error); }

  public static <T> Promise<T> runAsync(Supplier<T> supplier) { return PromisesKt.runAsync(supplier); }

  public static Promise<?> all(Collection<? extends Promise<?>> promises) { return PromisesKt.all(promises); }
}
