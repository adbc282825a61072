/*
 * Declares an extension point through which plugins contribute a CMake flavor and decide, possibly
 * by suspending, whether it applies to a project.
 */
package com.jetbrains.cidr.cpp.cmake.flavor

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface CMakeFlavorProvider {
  val flavor: CMakeFlavor

  suspend fun isApplicable(project: Project): Boolean

  companion object {
    val EP_NAME: ExtensionPointName<CMakeFlavorProvider> = ExtensionPointName.create("com.intellij.cmake.flavorProvider")
  }
}
