package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.notification.Notification
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.BackgroundTaskQueue
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import java.util.concurrent.atomic.AtomicReference

@Service(Service.Level.PROJECT)
class CMakeEnvironmentStateTaskQueue(
  val project: Project,
) {
  private var disposable: Disposable? = null
  private val queue = BackgroundTaskQueue(project, CLionCMakeBundle.message("cmake.environment.state.checker.progress"))

  @set:Synchronized
  var skipNextTask: Boolean = false

  // Notification that is shown when the check detects a change is shared between all the checking passes.
  // It is needed to prevent spamming with notifications.
  var notification: AtomicReference<Notification> = AtomicReference()

  // This method can be called from multiple threads.
  @Synchronized
  fun scheduleTask(isFullCheck: Boolean = true) {
    // Disabled in unit tests and unless the registry key is on.
    if (ApplicationManager.getApplication().isUnitTestMode ||
        !Registry.`is`("cmake.enable.environment.state.checker", false)) {
      return
    }
    // One-shot suppression: a set flag swallows exactly one scheduling request and then resets.
    if (skipNextTask) {
      skipNextTask = false
      return
    }
    // We don't need to schedule any new tasks if a notification about changed build configuration is already shown.
    if (notification.get() != null) {
      return
    }
    val workspace = CMakeWorkspace.getInstance(project)
    if (disposable == null) {
      // Created lazily as a child of the workspace, so every task is cancelled when the workspace
      // is disposed; cancelAll drops it and the next call creates a fresh one.
      disposable = Disposer.newDisposable(workspace, "parent disposable for all ${CMakeEnvironmentStateTask::class.simpleName}")
    }
    queue.run(CMakeEnvironmentStateTask(project, disposable!!, workspace, isFullCheck))
  }

  @Synchronized
  fun cancelAll() {
    disposable?.let(Disposer::dispose)
    disposable = null
  }
}
