// Stand-in for the C/C++ tooling's ExecutionResult: the value an execution gives when it ends.
package com.jetbrains.cidr.execution;

public interface ExecutionResult<T> {
  /** Waits for the value. */
  T get();

  /** Waits for the value at most [timeout]. */
  default T get(long timeout, java.util.concurrent.TimeUnit unit)
    throws InterruptedException, java.util.concurrent.ExecutionException, java.util.concurrent.TimeoutException {
    return java.util.concurrent.CompletableFuture.supplyAsync(this::get).get(timeout, unit);
  }
}
