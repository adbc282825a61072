/*
 * Gives a CMake-backed project outside CLion a module name: it takes the first CMake workspace,
 * looks up its state in the project's workspace manager, and returns "<project name>.CMake" only
 * once that state has passed initialization, otherwise null.
 */
package com.jetbrains.cidr.cpp.workspace

import com.intellij.openapi.project.Project
import com.intellij.util.PlatformUtils
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.project.workspace.CidrWorkspaceModuleNameProvider

class CMakeModuleNameProvider : CidrWorkspaceModuleNameProvider {
  override fun getEffectiveModuleName(myProject: Project, workspaces: List<CidrWorkspace>): String? {
    return when {
      // In CLion no name is offered, whatever workspaces exist.
      PlatformUtils.isCLion() -> null
      else -> workspaces.firstOrNull { it is CMakeWorkspace }
        ?.let { cmakeWorkspace -> CidrWorkspaceManager.getInstance(myProject).workspaces[cmakeWorkspace] }
        ?.takeIf { it.passedInitializationState }
        ?.let { "${myProject.name}.CMake" }
    }
  }
}
