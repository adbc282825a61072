/*
 * Mirrors CMake reload start and finish into the project's reload-status flag, clearing it whether
 * or not the reload was canceled.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.project.Project

class CMakeReloadStatusListener(private val project: Project) : CMakeWorkspaceListener {
  override fun reloadingStarted() {
    CMakeReloadStatusService.getInstance(project).isReloading = true
  }

  override fun reloadingFinished(canceled: Boolean) {
    CMakeReloadStatusService.getInstance(project).isReloading = false
  }
}
