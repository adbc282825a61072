/*
 * Opens the trace tool-window UI. update enables the action only when there is a project and keeps
 * the UI's project in sync. actionPerformed expires any pending notification once, logs the popup
 * event and refreshes the UI.
 */
package com.intellij.clion.profiling.googletrace.plugin

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.googletrace.fus.GoogleTraceUsageCollector
import com.intellij.clion.profiling.googletrace.toolwindow.CMakeTraceToolWindowUi
import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * notification is mutable because it is cleared after its first expiry.
 */
class GoogleTraceEventProfilerAction(private val ui: CMakeTraceToolWindowUi, private var notification: Notification?) : DumbAwareAction(
  CLionProfilingBundle.message("profiler.eventtracer.action.show.profiling.google.trace.info.text")) {

  override fun update(e: AnActionEvent) {
    val project = e.project

    e.presentation.isEnabled = project != null
    if (project != null) {
      ui.project = project
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The notification expires before the project check, so it goes away even without a project.
    // Nulling the field makes later runs skip this step.
    notification?.let {
      it.expire()
      notification = null
    }
    val project = e.project ?: return
    GoogleTraceUsageCollector.openPopupTriggered.log(project)
    ui.project = project
    ui.update()
  }

  /**
   * update runs on the event dispatch thread, where it also writes ui.project.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.EDT
}
