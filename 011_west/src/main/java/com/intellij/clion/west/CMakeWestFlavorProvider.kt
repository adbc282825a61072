package com.intellij.clion.west

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavorProvider

/** A CMake project inside a West workspace (".west/config" above it) is a West project. */
class CMakeWestFlavorProvider : CMakeFlavorProvider {
  override val flavor: CMakeFlavor
    get() = CMakeWestFlavor.INSTANCE

  override suspend fun isApplicable(project: Project): Boolean = project.searchForWestConfigParent() != null
}
