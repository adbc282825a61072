/*
 * Expands to the project path as seen from the given environment, converted to system-independent
 * form so the separators come out as forward slashes.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

class CMakeProjectDirMacro : CMakeProfileMacro("CMakeProjectDir", CLionCMakeBundle.message("cmake.project.dir.macro.description")) {
  override fun expand(project: Project, environment: CPPEnvironment): String {
    return FileUtilRt.toSystemIndependentName(getProjectPathInEnvironment(project, environment))
  }
}
