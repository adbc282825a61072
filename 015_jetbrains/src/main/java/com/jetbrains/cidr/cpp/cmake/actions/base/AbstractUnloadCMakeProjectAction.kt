/*
 * Unloads the CMake workspace found for the action event, using menu text built from the flavor's
 * project type; when no workspace is found, the action does nothing.
 */
package com.jetbrains.cidr.cpp.cmake.actions.base

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.CMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.actions.FlavoredCMakeAction
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor

abstract class AbstractUnloadCMakeProjectAction(flavor: CMakeFlavor) : FlavoredCMakeAction(flavor) {
  init {
    templatePresentation.text = CLionCMakeBundle.message("cmake.action.unload", flavor.projectType)
  }

  override fun actionPerformed(e: AnActionEvent) {
    CMakeProjectAction.getCMakeActionWorkspace(e)?.unloadWorkspace()
  }

}
