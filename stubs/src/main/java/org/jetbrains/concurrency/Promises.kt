// Stand-in for the platform's Promises: promises that are already resolved or rejected.
@file:JvmName("PromisesKt")
package org.jetbrains.concurrency

fun <T> resolvedPromise(result: T): Promise<T> = AsyncPromise<T>().apply { setResult(result) }

fun <T> rejectedPromise(error: String = "rejected"): Promise<T> = AsyncPromise<T>().apply { setError(IllegalStateException(error)) }

fun <T> rejectedPromise(error: Throwable): Promise<T> = AsyncPromise<T>().apply { setError(error) }

fun <T> resolvedPromise(): Promise<T> = AsyncPromise<T>().apply { setResult(null) }

/** Runs the supplier on a pooled thread. */
fun <T> runAsync(supplier: java.util.function.Supplier<T>): Promise<T> {
  val promise = AsyncPromise<T>()
  java.util.concurrent.CompletableFuture.runAsync {
    try {
      promise.setResult(supplier.get())
    }
    catch (e: Throwable) {
      promise.setError(e)
    }
  }
  return promise
}

/** Done when every promise is; fails with the first that fails. */
fun all(promises: Collection<Promise<*>>): Promise<*> {
  val result = AsyncPromise<Any?>()
  val left = java.util.concurrent.atomic.AtomicInteger(promises.size)
  if (promises.isEmpty()) result.setResult(null)
  for (p in promises) {
    p.onSuccess { if (left.decrementAndGet() == 0) result.setResult(null) }
    p.onError { result.setError(it) }
  }
  return result
}
