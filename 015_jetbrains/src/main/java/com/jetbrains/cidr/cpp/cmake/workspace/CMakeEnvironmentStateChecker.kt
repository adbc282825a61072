/*
 * Listens to CMake workspace lifecycle events and drives the project's
 * CMakeEnvironmentStateTaskQueue. Initialization and finished reloads that were not canceled
 * schedule a task. Shutdown cancels all queued tasks. Clearing the generation directory also
 * cancels them and sets skipNextTask. The nested ForceRecheck action schedules a task on demand
 * with the same true argument used at initialization.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.actions.CMakeProjectAction
import com.jetbrains.cidr.project.workspace.ParameterizedCidrWorkspaceListener
import java.nio.file.Path

class CMakeEnvironmentStateChecker(val project: Project) :
  ParameterizedCidrWorkspaceListener<CMakeWorkspace>(CMakeWorkspace::class.java),
  CMakeWorkspaceListener {

  override fun initializedT(workspace: CMakeWorkspace) {
    project.service<CMakeEnvironmentStateTaskQueue>().scheduleTask(true)
  }

  override fun reloadingFinished(canceled: Boolean) {
    val taskQueue = project.service<CMakeEnvironmentStateTaskQueue>()
    // A canceled reload schedules nothing, but skipNextTask is still reset, so a flag set by
    // generationDirCleared lasts only until the next reload ends.
    if (!canceled) {
      taskQueue.scheduleTask(false)
    }
    taskQueue.skipNextTask = false
  }

  override fun shutdownT(workspace: CMakeWorkspace) {
    project.service<CMakeEnvironmentStateTaskQueue>().cancelAll()
  }

  override fun generationDirCleared(generationDir: Path) {
    val taskQueue = project.service<CMakeEnvironmentStateTaskQueue>()
    taskQueue.cancelAll()
    // Stays true until the next reloadingFinished call resets it, whether or not that reload was
    // canceled.
    taskQueue.skipNextTask = true
  }

  class ForceRecheck : CMakeProjectAction() {
    override fun actionPerformed(e: AnActionEvent) {
      // Does nothing when the event yields no CMake workspace.
      val workspace = getCMakeActionWorkspace(e) ?: return
      val project = workspace.project
      project.service<CMakeEnvironmentStateTaskQueue>().scheduleTask(true)
    }
  }

  companion object {
    internal val LOG = Logger.getInstance(CMakeEnvironmentStateChecker::class.java)
  }
}
