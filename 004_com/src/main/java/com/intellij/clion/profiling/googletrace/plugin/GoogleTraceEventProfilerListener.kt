/*
 * Reacts to the end of a CMake workspace reload by offering trace profiling results in the
 * profiler tool window. When the registry flag is on, the UI holds profiles and the reload was not
 * canceled, it logs a usage event. It then queues a background task that checks which trace files
 * exist on the host machine. Depending on the result, it shows an error or an info balloon, each
 * carrying the same action.
 */
package com.intellij.clion.profiling.googletrace.plugin

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.toolwindow.EventTraceToolWindowUi
import com.intellij.clion.profiling.googletrace.fus.GoogleTraceUsageCollector
import com.intellij.clion.profiling.googletrace.toolwindow.CMakeTraceToolWindowUi
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.ProfilerToolWindowManager
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import java.nio.file.Files

internal class GoogleTraceEventProfilerListener(val project: Project) : CMakeWorkspaceListener {
  /**
   * Created only if the flag is on at construction time, so enabling the flag later still leaves
   * it null.
   */
  val ui = if (Registry.`is`("google.trace.event.profiler.enabled"))
    CMakeTraceToolWindowUi(project)
  else
    null

  override fun reloadingFinished(canceled: Boolean) {
    // Rechecked on each reload, so turning the flag off after construction stops the
    // notifications.
    if (!Registry.`is`("google.trace.event.profiler.enabled"))
      return

    if (ui == null)
      return

    if (ui.isEmpty() || canceled)
      return

    GoogleTraceUsageCollector.notificationOpened.log(project)

    val toolWindowManager = ProfilerToolWindowManager.getInstance(project)
    toolWindowManager.allTabs

    // Files.exists is called here, off the reload callback's thread; the balloon is shown from
    // this task.
    object : Task.Backgroundable(project, CLionProfilingBundle.message("profiler.eventracer.googletrace.checking.files.to.existence")) {
      override fun run(indicator: ProgressIndicator) {
        // none() is true for an empty list, so zero successful containers also gives the error
        // balloon; with two successful containers and one existing file it is false and the info
        // balloon is shown.
        val isAllCorrectProfilesIsBroken = ui.profiles.values
          .filterIsInstance<EventTraceToolWindowUi.SuccessfulEventTraceFileContainer>()
          .none { Files.exists(it.getHostMachinePath()) }
        if (isAllCorrectProfilesIsBroken)
          ProfilerToolWindowManager.getInstance(project).showBalloon(
            CLionProfilingBundle.message("profiler.eventtracer.notification.content.cmake.files.not.found.name"),
            CLionProfilingBundle.message("profiler.eventtracer.notification.content.cmake.files.not.found.content"),
            NotificationType.ERROR) { content: Notification -> content.addAction(GoogleTraceEventProfilerAction(ui, content)) }
        else
          ProfilerToolWindowManager.getInstance(project).showBalloon(
            CLionProfilingBundle.message("profiler.eventtracer.notification.content.cmake.google.trace.format.profiling.info.found"),
            MessageType.INFO) { content: Notification -> content.addAction(GoogleTraceEventProfilerAction(ui, content)) }
      }
    }.queue()
  }
}
