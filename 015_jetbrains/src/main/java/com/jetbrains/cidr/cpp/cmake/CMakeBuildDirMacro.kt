/*
 * Expands CMakeCurrentBuildDir to the build working directory, taking the macro context's
 * environment path when set and the configuration's local path when it is null.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

class CMakeBuildDirMacro : CMakeTargetMacro(
  "CMakeCurrentBuildDir",
  CLionCMakeBundle.message("cmake.macro.build.dir.description")
) {

  override fun expand(configuration: CMakeConfiguration, project: Project): String {
    return configuration.macroContext.envBuildWorkingDir ?: configuration.buildWorkingDir.path
  }

}
