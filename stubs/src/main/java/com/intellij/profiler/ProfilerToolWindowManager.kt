// Stand-in for the profiler plug-in's tool window of a project: its tabs, and balloons shown over it (printed by the
// host's notifications).
package com.intellij.profiler

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.ui.content.Content
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
class ProfilerToolWindowManager(private val project: Project) {
  private val tabs = CopyOnWriteArrayList<Content>()

  val allTabs: List<Content> get() = tabs.toList()

  fun addProfilerDumpTab(panel: ProfilerDumpPanel) {
    tabs.removeIf { it.displayName == panel.key }
    tabs += panel.content
    com.intellij.idea.Host.out("[profiler] tab ${panel.name}:")
    com.intellij.idea.Main.describe(panel.content.component)
  }

  /** The tab of a running recording. */
  fun addProfilerProcessTab(process: com.intellij.profiler.api.ProfilerProcess<*>?) {
    // Only prints the target process's name, or null for a null process; unlike the plug-in, which
    // opens a tab for the running recording, nothing is added to allTabs.
    com.intellij.idea.Host.out("[profiler] recording ${process?.targetProcess?.fullName}")
  }

  fun showWarningBalloon(message: String) {
    Notification("Profiler", message, NotificationType.WARNING).notify(project)
  }

  fun showBalloon(title: String, content: String, type: NotificationType, customizer: (Notification) -> Unit) {
    Notification("Profiler", title, content, type).also(customizer).notify(project)
  }

  fun showBalloon(content: String, type: MessageType, customizer: (Notification) -> Unit) {
    val notificationType = when (type) {
      MessageType.INFO -> NotificationType.INFORMATION
      MessageType.WARNING -> NotificationType.WARNING
      MessageType.ERROR -> NotificationType.ERROR
    }
    Notification("Profiler", content, notificationType).also(customizer).notify(project)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProfilerToolWindowManager = project.getService(ProfilerToolWindowManager::class.java)
  }
}
