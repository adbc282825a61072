/*
 * Gives the workspace framework the project's CMakeWorkspace instance and lets callers start
 * loading it.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.project.workspace.CidrWorkspaceProvider

class CMakeWorkspaceProvider : CidrWorkspaceProvider {
  override fun getWorkspace(project: Project): CMakeWorkspace = CMakeWorkspace.getInstance(project)

  fun loadWorkspace(project: Project) {
    CMakeWorkspace.getInstance(project).load(true)
  }
}
