/*
 * Expands the CMakeCurrentBuildTypeName macro to the build type string of the given CMake
 * configuration; the project argument is not used.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

class CMakeBuildTypeNameMacro : CMakeTargetMacro(
  "CMakeCurrentBuildTypeName",
  CLionCMakeBundle.message("cmake.macro.build.type.name.description")
) {

  override fun expand(configuration: CMakeConfiguration, project: Project): String {
    return configuration.buildType
  }

}
