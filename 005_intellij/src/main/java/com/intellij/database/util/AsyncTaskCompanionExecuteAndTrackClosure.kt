/*
 * Runnable wrapper that records a scheduled run in frame, then runs task on the same thread.
 */
package com.intellij.database.util

class AsyncTaskCompanionExecuteAndTrackClosure(
  private val frame: AsyncTask.Frame,
  private val async: AsyncTask<*>?,
  private val trace: Throwable,
  private val task: Runnable,
) : Runnable {
  override fun run() {
    // Tracking happens before the task starts, with the captured trace.
    frame.trackScheduled(async, true, trace)
    task.run()
  }
}
