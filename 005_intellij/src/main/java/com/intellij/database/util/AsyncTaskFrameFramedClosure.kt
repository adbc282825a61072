/*
 * Runs a plain Kotlin function, storing its value in result; any Throwable skips the store and
 * goes to frame.rethrow.
 */
package com.intellij.database.util

import java.util.concurrent.atomic.AtomicReference

class AsyncTaskFrameFramedClosure<T>(
  private val result: AtomicReference<T?>,
  private val computable: () -> T,
  private val frame: AsyncTask.Frame,
) : Runnable {
  override fun run() {
    try {
      result.set(computable())
    }
    catch (th: Throwable) {
      frame.rethrow(th)
    }
  }
}
