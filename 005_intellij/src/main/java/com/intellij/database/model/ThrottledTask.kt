/*
 * Runs a task at most once per five-second window. The first schedule call queues it on the
 * application scheduled executor, and later calls are ignored until it runs. flush cancels any
 * pending run without interrupting it and runs the task at once on the caller's thread.
 */
package com.intellij.database.model

import com.intellij.openapi.Disposable
import com.intellij.util.concurrency.AppExecutorUtil
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class ThrottledTask(val task: Runnable) : Disposable {

  private val scheduled = AtomicBoolean()
  @Volatile
  private var future: Future<*>? = null

  fun schedule() {
    val prev = scheduled.getAndSet(true)
    if (!prev) {
      future = AppExecutorUtil.getAppScheduledExecutorService().schedule(Runnable { perform() }, 5, TimeUnit.SECONDS)
    }
  }

  fun flush() {
    val future0 = future
    if (future0 != null) future0.cancel(false)
    perform()
  }

  override fun dispose() {
    flush()
    // The flag is left set after the flush, so every later schedule call does nothing.
    scheduled.set(true)
  }

  private fun perform() {
    // The flag is cleared before the task runs, so a schedule call made during the run queues a
    // new one.
    scheduled.set(false)
    task.run()
  }
}
