/*
 * Connects the West flavor to the CMake workspace project-status UI: the base class is bound to
 * the West CMake flavor, and the overrides supply the reload message text and the fix actions that
 * the status popup can offer.
 */
package com.intellij.clion.west.ui.projectStatus

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.CMakeWestFlavor
import com.intellij.clion.west.actions.LoadWestProjectAction
import com.intellij.clion.west.actions.WestAddFileToProjectAction
import com.intellij.clion.west.searchForWestConfigParent
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.cmake.workspace.ui.FlavorProjectStatusAndFixesProviderBase
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction

class WestProjectStatusAndFixesProvider : FlavorProjectStatusAndFixesProviderBase(CMakeWestFlavor.INSTANCE) {

  override val projectNeedsToBeReloadedText: String
    get() = CLionWestBundle.message("west.autoReloadNotification.text")

  override fun getAddFileToProjectAction(file: VirtualFile): AnAction =
    WestAddFileToProjectAction().asProjectFixAction("cmake.add.file.to.project")

  /**
   * A load fix is offered only when a West config parent is found for the project; returning null
   * leaves the popup without a load action.
   */
  override suspend fun getLoadProjectAction(project: Project): AnAction? =
    if (project.searchForWestConfigParent() != null) LoadWestProjectAction().asProjectFixAction("cmake.load.project") else null

  /**
   * No configure fix is offered for West projects.
   */
  override suspend fun getConfigureProjectAction(project: Project): AnAction? = null
}
