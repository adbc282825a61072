/*
 * Appends "/.." to the environment's project path before the separator conversion, so the result
 * points at the parent directory without the path being resolved.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

class CMakeProjectParentDirMacro : CMakeProfileMacro("CMakeProjectParentDir", CLionCMakeBundle.message("cmake.project.parent.dir.macro.description")) {
  override fun expand(project: Project, environment: CPPEnvironment): String {
    return FileUtilRt.toSystemIndependentName(getProjectPathInEnvironment(project, environment) + "/..")
  }
}
