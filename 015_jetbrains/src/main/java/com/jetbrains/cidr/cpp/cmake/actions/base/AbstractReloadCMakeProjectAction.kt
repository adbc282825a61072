/*
 * Adds a reload action labelled with the flavor's project type. When the action event yields a
 * CMake workspace and the untrusted-project dialog call returns true, it schedules a forced,
 * explicit reload of that workspace.
 */
package com.jetbrains.cidr.cpp.cmake.actions.base

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.CMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.actions.FlavoredCMakeAction
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.cpp.notifications.showUntrustedProjectLoadDialog

abstract class AbstractReloadCMakeProjectAction(flavor: CMakeFlavor) : FlavoredCMakeAction(flavor) {
  init {
    templatePresentation.text = CLionCMakeBundle.message("cmake.action.reload", flavor.projectType)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // With no CMake workspace for the event, the action returns without doing anything.
    val workspace = CMakeProjectAction.getCMakeActionWorkspace(e) ?: return
    if (showUntrustedProjectLoadDialog(workspace.project)) {
      workspace.scheduleReload(CMakeWorkspaceReloadTask.force().withExplicit(true))
    }
  }
}
