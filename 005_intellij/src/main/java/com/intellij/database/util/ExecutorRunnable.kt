/*
 * Submits a task to an executor as one framed step, sending any throwable from execute to the
 * frame's rethrow.
 */
package com.intellij.database.util

import java.util.concurrent.Executor

import kotlin.jvm.internal.Ref

internal class ExecutorRunnable(private val result: Ref.ObjectRef<Any>,
                                private val frame: AsyncTask.Frame,
                                private val executor: Executor,
                                private val task: Runnable) : Runnable {
  override fun run() {
    try {
      // execute returns Unit, so the reference receives Unit once submission succeeds, not the
      // outcome of the task.
      result.element = executor.execute(task)
    }
    catch (th: Throwable) {
      frame.rethrow(th)
    }
  }
}
