// Stand-in for the C/C++ tooling's concurrency helpers: wait for a future, giving up when the wait is cancelled.
package com.jetbrains.cidr.util

import com.intellij.openapi.progress.ProgressManager
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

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
