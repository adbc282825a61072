/*
 * Stops a CMake reload that is in progress. update shows a suspend icon and enables the action
 * only while the project's reload status service reports a reload. actionPerformed then cancels
 * the workspace's active reload.
 */
package com.jetbrains.cidr.cpp.cmake.actions.base

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.FlavoredCMakeAction
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeReloadStatusService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

abstract class AbstractStopCMakeReloadAction(flavor: CMakeFlavor) : FlavoredCMakeAction(flavor) {
  init {
    templatePresentation.text = CLionCMakeBundle.message("cmake.action.stopReload", flavor.projectType)
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    val project = e.project
    e.presentation.icon = AllIcons.Actions.Suspend
    // Without a project there is no status service to ask, so the action stays disabled.
    e.presentation.isEnabled = project != null && CMakeReloadStatusService.getInstance(project).isReloading
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    CMakeWorkspace.getInstance(project).cancelActiveReload()
  }
}
