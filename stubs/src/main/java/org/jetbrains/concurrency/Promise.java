// Stand-in for the platform's Promise: a result that comes later.
package org.jetbrains.concurrency;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

public interface Promise<T> {
  Promise<T> onSuccess(Consumer<? super T> handler);

  Promise<T> onError(Consumer<? super Throwable> handler);

  T blockingGet(int timeout, TimeUnit timeUnit) throws java.util.concurrent.TimeoutException, java.util.concurrent.ExecutionException;

  boolean isDone();

  enum State { PENDING, SUCCEEDED, REJECTED }

  default State getState() { return isDone() ? State.SUCCEEDED : State.PENDING; }

  /** Runs the handler with the result, or with null after an error. */
  default Promise<T> onProcessed(Consumer<? super T> handler) {
    onSuccess(handler);
    onError(e -> handler.accept(null));
    return this;
  }

  /** Passes the result, or the error, on to {@code child}. */
  default Promise<T> processed(AsyncPromise<? super T> child) {
    onSuccess(child::setResult);
    onError(child::setError);
    return this;
  }

  /** A promise of the handler's answer to the result; an error passes on. */
  default <R> Promise<R> then(Function<? super T, ? extends R> handler) {
    AsyncPromise<R> result = new AsyncPromise<>();
    onSuccess(value -> {
      try { result.setResult(handler.apply(value)); }
      catch (Throwable e) { result.setError(e); }
    });
    onError(result::setError);
    return result;
  }

  /** A promise of the result of the promise the handler gives for the result; an error passes on. */
  default <R> Promise<R> thenAsync(Function<? super T, Promise<R>> handler) {
    AsyncPromise<R> result = new AsyncPromise<>();
    onSuccess(value -> {
      try { handler.apply(value).onSuccess(result::setResult).onError(result::setError); }
      catch (Throwable e) { result.setError(e); }
    });
    onError(result::setError);
    return result;
  }
}
