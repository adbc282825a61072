/*
 * Expands to the name of the target of the CMake configuration passed in.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

class CMakeTargetNameMacro : CMakeTargetMacro("CMakeCurrentTargetName", CLionCMakeBundle.message("cmake.macro.target.name.description")) {
    override fun expand(configuration: CMakeConfiguration, project: Project): String {
        return configuration.target.name
    }
}
