// Stand-in for the platform's FutureResult: a future completed by set or setException, which reset makes unset again.
package com.intellij.util.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Completion goes to the current CompletableFuture; reset swaps in a fresh one, so threads already
 * blocked in get keep waiting on the old one.
 */
public class FutureResult<T> implements Future<T> {
  private volatile CompletableFuture<T> myFuture = new CompletableFuture<>();

  public void set(T result) { myFuture.complete(result); }

  public void setException(Throwable e) { myFuture.completeExceptionally(e); }

  /** The value when set, else null at once. */
  public T tryGet() throws ExecutionException {
    try {
      return myFuture.getNow(null);
    }
    catch (java.util.concurrent.CompletionException e) {
      throw new ExecutionException(e.getCause());
    }
  }

  public void reset() { myFuture = new CompletableFuture<>(); }

  @Override public T get() throws InterruptedException, ExecutionException { return myFuture.get(); }

  @Override public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return myFuture.get(timeout, unit);
  }

  @Override public boolean isDone() { return myFuture.isDone(); }

  @Override public boolean cancel(boolean mayInterruptIfRunning) { return myFuture.cancel(mayInterruptIfRunning); }

  @Override public boolean isCancelled() { return myFuture.isCancelled(); }
}
