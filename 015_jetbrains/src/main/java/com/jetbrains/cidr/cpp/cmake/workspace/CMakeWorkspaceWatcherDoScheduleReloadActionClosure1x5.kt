/*
 * Runs a cancellable background check that decides whether a CMake workspace must reload. It then
 * either runs the reload callback with the task chosen by checkIfReloadRequired or marks the
 * workspace loaded. While it runs, the watcher's running-indicator field holds this task's
 * indicator, and a statistics activity brackets the work.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.util.ExceptionUtil
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager

class CMakeWorkspaceWatcherDoScheduleReloadActionClosure1x5(
  private val watcher: CMakeWorkspaceWatcher,
  private val finalTask: CMakeWorkspaceReloadTask,
  private val reloadRunnable:
    (ProgressIndicator, CMakeWorkspaceReloadTask) -> Unit,
  private val localOriginalStackTrace: Throwable?,
  private val originalStackTrace: Throwable,
  project: Project, title: @NlsContexts.ProgressTitle String
) : Task.Backgroundable(project, title, true) {

  override fun run(indicator: ProgressIndicator) {
    CMakeWorkspaceWatcher.LOG.trace("Task.Backgroundable#run")
    // Before initialization nothing happens: no activity is started and the indicator field is
    // left untouched.
    if (!watcher.myInitialized.get()) return

    val activity = CMakeStatisticsCollector.RELOAD_ACTIVITY.started(myProject)
    watcher.myRunningReloadTaskIndicator = indicator

    try {
      val result = watcher.checkIfReloadRequired(indicator, finalTask)
      val reloadRequired = result.first
      val effectiveTask = result.second

      if (CMakeWorkspaceWatcher.LOG.isTraceEnabled) CMakeWorkspaceWatcher.LOG.trace("reloadRequired: $reloadRequired effectiveTask: $effectiveTask")

      if (reloadRequired) {
        // A required reload must come with a non-null task. A null here throws
        // NullPointerException, which the catch below handles like any other RuntimeException.
        reloadRunnable(indicator, effectiveTask!!)
      } else {
        CidrWorkspaceManager.getInstance(watcher.myWorkspace.project).markLoaded(watcher.myWorkspace)
      }
    } catch (e: RuntimeException) {
      // If the local trace was not captured, the original trace is attached to the caught
      // exception directly.
      localOriginalStackTrace?.addSuppressed(originalStackTrace)
      e.addSuppressed(localOriginalStackTrace ?: originalStackTrace)
      // The scheduling traces travel with the rethrown exception, chained local then original,
      // and onThrowable logs a RuntimeException as a warning.
      ExceptionUtil.rethrow(e)
    } finally {
      // Cleared even after a failure, so the field does not keep a finished task's indicator.
      watcher.myRunningReloadTaskIndicator = null
      activity.finished()
    }
  }

  override fun onThrowable(error: Throwable) {
    if (error is RuntimeException) {
      CMakeWorkspaceWatcher.LOG.warn(error)
    } else {
      // Errors and other non-runtime throwables are logged at error level.
      CMakeWorkspaceWatcher.LOG.error(error)
    }
  }
}
