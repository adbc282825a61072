@file:JvmName("CMakePlainProjectFlavorKt")
package com.jetbrains.cidr.cpp.cmake.flavor.plain

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

/** The project is loaded as a CMake project and its flavor is plain CMake. */
fun isInitializedPlainCMakeProject(project: Project): Boolean =
  CMakeWorkspace.getInstance(project).isInitialized &&
  CMakeProjectFlavorService.getInstance(project).getFlavor() is CMakePlainProjectFlavor
