/*
 * Expands CMakeCurrentLocalGenerationDir to the configuration's generation directory as a File,
 * skipping the environment path that the non-local generation directory macro would prefer.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

import java.io.File

class CMakeLocalGenerationDirMacro : CMakePathMacro(
  "CMakeCurrentLocalGenerationDir",
  CLionCMakeBundle.message("cmake.macro.local.generation.dir.description")
) {

  override fun expandPath(configuration: CMakeConfiguration, project: Project): File {
    return configuration.configurationGenerationDir
  }

}
