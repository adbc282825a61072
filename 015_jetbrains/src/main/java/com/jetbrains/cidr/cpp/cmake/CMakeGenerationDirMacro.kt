/*
 * Expands CMakeCurrentGenerationDir to the configuration's generation directory, using the macro
 * context's environment path when non-null and otherwise the local directory's path, mirroring the
 * build directory macro.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

class CMakeGenerationDirMacro : CMakeTargetMacro(
  "CMakeCurrentGenerationDir",
  CLionCMakeBundle.message("cmake.macro.generation.dir.description")
) {

  override fun expand(configuration: CMakeConfiguration, project: Project): String {
    return configuration.macroContext.envConfigurationGenerationDir ?: configuration.configurationGenerationDir.path
  }

}
