package com.jetbrains.cidr.cpp.cmake.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

/** An action on the loaded CMake project: enabled only when the event's project has one. */
abstract class CMakeProjectAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = getCMakeActionWorkspace(e) != null
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  companion object {
    /** The CMake workspace of the event's project when it is initialized. */
    @JvmStatic
    fun getCMakeActionWorkspace(e: AnActionEvent): CMakeWorkspace? {
      val project = e.project ?: return null
      return CMakeWorkspace.getInstance(project).takeIf { it.isInitialized }
    }
  }
}
