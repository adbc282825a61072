// Stand-in for the platform's FutureResult: a future completed by set or setException.
package com.intellij.util.concurrency;

import java.util.concurrent.CompletableFuture;

public class FutureResult<T> extends CompletableFuture<T> {
  public void set(T result) { complete(result); }

  public void setException(Throwable e) { completeExceptionally(e); }
}
