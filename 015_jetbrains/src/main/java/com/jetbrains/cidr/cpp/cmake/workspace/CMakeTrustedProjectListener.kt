/*
 * When the user trusts the project from a notification, this listener schedules a forced reload of
 * the project's CMake workspace.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.ide.trustedProjects.TrustedProjectsListener
import com.intellij.openapi.project.Project

class CMakeTrustedProjectListener : TrustedProjectsListener {
  override fun onProjectTrustedFromNotification(project: Project) {
    val workspace = CMakeWorkspace.getInstance(project)
    workspace.scheduleReload(CMakeWorkspaceReloadTask.force())
  }
}
