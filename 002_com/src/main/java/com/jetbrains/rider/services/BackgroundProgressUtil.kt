/*
 * Mirrors backend background tasks as IDE progress indicators. handleEvents watches the task
 * collection and copies each task's header, description, progress and indeterminate flag into a
 * mutable TaskInfo. runTask starts a background progress whose loop pushes that snapshot into the
 * indicator roughly every UPDATE_INTERVAL ms until the task lifetime ends. When the user cancels
 * the indicator, the cancellation is sent back by setting the task's isCancelled flag on the
 * protocol scheduler. In unit-test or headless mode nothing is shown.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.util.application
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.ide.model.BackgroundTask.BackgroundTasksModel
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.adviseNotNull

import java.util.concurrent.CancellationException

/**
 * Written by the property listeners and read by the polling loop on the progress thread; the
 * defaults apply until the first non-null value arrives.
 */
private data class TaskInfo(var header: String? = null, var description: String? = null, var progress: Double = 0.0, var isIndeterminate: Boolean = true)

private fun runTask(project: Project?, info: TaskInfo, task: BackgroundTaskModel, taskLifetime: Lifetime) {
  /**
   * The lambda is the invalidate callback, run once per polling tick.
   */
  showBackgroundProgress(project, taskLifetime, task.title, task.isCancelable) { indicator ->
    indicator.text = info.header
    indicator.text2 = info.description
    indicator.isIndeterminate = info.isIndeterminate
    // fraction is set only in determinate mode; in indeterminate mode the stored progress is
    // ignored.
    if (!indicator.isIndeterminate)
      indicator.fraction = info.progress
    logger.trace { "Pinging progress Title=${task.title} $info, $indicator" }
    // The cancel is queued on the protocol scheduler, and the lifetime is checked again inside
    // because the task may end before the queued block runs.
    if (indicator.isCanceled) {
      logger.trace { "indicator is cancelled for task ${info.header}, trying to cancel task" }
      (task as IRdDynamic).protocolOrThrow.scheduler.invokeOrQueue {
        if (taskLifetime.isAlive)
          task.isCancelled.set(true)
      }
    }
  }
}

/**
 * Milliseconds, used as the wait timeout, so the indicator refreshes about every 10 ms unless
 * woken earlier.
 */
private const val UPDATE_INTERVAL: Long = 10

@Deprecated("Rewrite to coroutine progresses. See `withBackgroundProgress`, `reportRawProgress` and `FrontendProgressListener`")
fun showBackgroundProgress(project: Project?, @NlsContexts.ProgressTitle title: String, action: () -> Unit) {
  // The local lifetime bounds the progress to the call; terminate in finally stops the loop even
  // if action throws.
  val lt = LifetimeDefinition()
  try {
    // The empty callback means the indicator shows only the title while action runs on the
    // caller's thread.
    showBackgroundProgress(project, lt.lifetime, title, false) {}
    action()
  }
  finally {
    lt.terminate()
  }
}

@Deprecated("Rewrite to coroutine progresses. See `withBackgroundProgress`, `reportRawProgress` and `FrontendProgressListener`")
fun showBackgroundProgress(project: Project?, lifetime: Lifetime, @NlsContexts.ProgressTitle title: String, isCancelable: Boolean, invalidate: (ProgressIndicator) -> Unit) {
  // Returns before registering the termination hook, so nothing at all runs in these modes.
  if (application.isUnitTestMode || application.isHeadlessEnvironment) {
    return
  }

  // Wakes the polling loop as soon as the lifetime ends
  val lock = Object()
  // notify wakes the wait, so the loop sees the ended lifetime without waiting out the full
  // interval.
  lifetime.onTermination {
    synchronized(lock) { lock.notify() }
  }

  ProgressManager.getInstance().run(object : Task.Backgroundable(project, title, isCancelable) {
    override fun run(indicator: ProgressIndicator) {
      // Only the lifetime ends this loop; cancelling the indicator does not stop it by itself.
      while (lifetime.isAlive) {
        synchronized(lock) {
          lock.wait(UPDATE_INTERVAL)
        }
        try {
          invalidate(indicator)
        } catch (e: Exception) {
          logger.trace(e)
          when (e) {
            is CancellationException -> throw e
            else -> {}
          }
        }
      }
    }
  })
}

@Deprecated("Rewrite to coroutine progresses. See `withBackgroundProgress`, `reportRawProgress` and `FrontendProgressListener`")
fun BackgroundTasksModel.handleEvents(lifetime: Lifetime, projectFunc: ()->Project?) {
  // view calls the block for each task in the collection, with a taskLifetime that ends when that
  // task leaves the collection or the outer lifetime ends.
  this.tasks.view(lifetime) { taskLifetime, _, task ->
    if (application.isUnitTestMode || application.isHeadlessEnvironment)
      return@view

    // Each task gets its own snapshot, filled by the advisers below for as long as taskLifetime
    // lasts.
    val info = TaskInfo()
    task.header.adviseNotNull(taskLifetime){ info.header = it }
    task.description.adviseNotNull(taskLifetime){ info.description = it }

    // Null values are skipped, so the last known progress and mode stay in place.
    task.progress.adviseNotNull(taskLifetime){ info.progress = it }
    task.isIndeterminate.adviseNotNull(taskLifetime){ info.isIndeterminate = it }

    // projectFunc is evaluated once per task at start, binding the progress to the project
    // returned at that moment.
    runTask(projectFunc(), info, task, taskLifetime)
  }
}
