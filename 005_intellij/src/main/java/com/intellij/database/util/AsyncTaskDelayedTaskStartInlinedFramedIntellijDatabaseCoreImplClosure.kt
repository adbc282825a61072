/*
 * Runnable that asks the delayed task's frame to build an async task on executor from supply, and
 * stores it in result so it can be read once run returns.
 */
package com.intellij.database.util

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class AsyncTaskDelayedTaskStartInlinedFramedIntellijDatabaseCoreImplClosure<T>(
  private val result: AtomicReference<AsyncTask<T>?>,
  private val frame: AsyncTask.Frame,
  private val delayedTask: AsyncTask.DelayedTask,
  private val executor: Executor,
  private val supply: () -> AsyncTask<T>,
) : Runnable {
  override fun run() {
    try {
      // Computation uses the delayed task's own frame, while failures go to the outer frame given
      // to this class.
      result.set(delayedTask.task.frame.computeAsync(executor, {
        supply()
      }))
    }
    catch (th: Throwable) {
      // If computeAsync throws, result keeps its earlier value.
      frame.rethrow(th)
    }
  }
}
