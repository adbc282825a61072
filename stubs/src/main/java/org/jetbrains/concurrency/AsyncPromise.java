// Stand-in for the platform's AsyncPromise: a promise set from outside, on a CompletableFuture.
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

public class AsyncPromise<T> implements CancellablePromise<T> {
  private final CompletableFuture<T> future = new CompletableFuture<>();

  public void setResult(T result) { future.complete(result); }

  /**
   * This stub never calls shouldLogErrors, so an error that no handler takes is not logged, unlike
   * the platform's AsyncPromise, which may log it.
   */
  public boolean setError(Throwable error) { return future.completeExceptionally(error); }

  public boolean setError(String message) { return setError(new RuntimeException(message)); }

  /** Whether an error nobody handles is logged. */
  protected boolean shouldLogErrors() { return true; }

  public T get() throws ExecutionException, InterruptedException { return future.get(); }

  @Override public AsyncPromise<T> onSuccess(Consumer<? super T> handler) {
    future.thenAccept(handler);
    return this;
  }

  @Override public AsyncPromise<T> onError(Consumer<? super Throwable> handler) {
    future.exceptionally(e -> { handler.accept(e instanceof java.util.concurrent.CompletionException && e.getCause() != null ? e.getCause() : e); return null; });
    return this;
  }

  @Override public T blockingGet(int timeout, TimeUnit timeUnit) throws TimeoutException, ExecutionException {
    try { return future.get(timeout, timeUnit); }
    catch (InterruptedException e) { throw new ExecutionException(e); }
  }

  @Override public boolean isDone() { return future.isDone(); }

  @Override public State getState() {
    return !future.isDone() ? State.PENDING : future.isCompletedExceptionally() ? State.REJECTED : State.SUCCEEDED;
  }
}
