/*
 * Resolves to the configuration's product file, or null when there is none; it does not check the
 * macro context's product path first.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import java.io.File

class CMakeProductLocalFileMacro : CMakePathMacro("CMakeCurrentProductLocalFile", CLionCMakeBundle.message("cmake.macro.product.local.file.description")) {
  override fun expandPath(configuration: CMakeConfiguration, project: Project): File? {
    return configuration.productFile
  }
}
