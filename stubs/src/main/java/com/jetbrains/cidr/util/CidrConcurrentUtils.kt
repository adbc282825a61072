// Stand-in for the C/C++ tooling's concurrency helpers: wait for a future, giving up when the wait is cancelled.
package com.jetbrains.cidr.util

import com.intellij.openapi.progress.ProgressManager
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** Waits at most [timeoutMs] for [future] in short steps, checking for cancellation between them. */
@Throws(java.util.concurrent.ExecutionException::class, TimeoutException::class)
fun <T> waitCancelAndWriteActionAware(future: Future<T>, timeoutMs: Long, name: String): T? {
  val end = System.currentTimeMillis() + minOf(timeoutMs, Long.MAX_VALUE / 2)
  while (true) {
    ProgressManager.checkCanceled()
    try {
      return future.get(minOf(50L, maxOf(1L, end - System.currentTimeMillis())), TimeUnit.MILLISECONDS)
    }
    catch (e: TimeoutException) {
      if (System.currentTimeMillis() >= end) throw e
    }
  }
}

/** Waits for [future] in short steps, checking for cancellation between them. */
fun <T> waitCancelAndWriteActionAware(future: Future<T>, name: String): T? {
  while (true) {
    ProgressManager.checkCanceled()
    try {
      return future.get(50, TimeUnit.MILLISECONDS)
    }
    catch (_: TimeoutException) {
    }
  }
}
