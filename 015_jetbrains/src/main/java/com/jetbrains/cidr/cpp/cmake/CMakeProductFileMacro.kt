/*
 * Expands to the product path from the configuration's macro context when set, else to the product
 * file's path, else to an empty string.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

class CMakeProductFileMacro : CMakeTargetMacro("CMakeCurrentProductFile", CLionCMakeBundle.message("cmake.macro.product.file.description")) {
    override fun expand(configuration: CMakeConfiguration, project: Project): String {
        return configuration.macroContext.envProductPath ?: configuration.productFile?.path ?: ""
    }
}
