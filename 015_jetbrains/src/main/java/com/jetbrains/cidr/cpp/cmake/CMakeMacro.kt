/*
 * Gives the CMake workspace's project path for a project as seen inside the given environment, via
 * the environment's path conversion.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

internal fun getProjectPathInEnvironment(project: Project, environment: CPPEnvironment): String {
  val projectPath = CMakeWorkspace.getInstance(project).projectPath
  return environment.toEnvPath(projectPath.toString())
}
