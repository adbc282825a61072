/*
 * Expands to the profile name of the CMake configuration it is given, returned as is.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

class CMakeProfileNameMacro : CMakeTargetMacro("CMakeCurrentProfileName", CLionCMakeBundle.message("cmake.macro.profile.name.description")) {
    override fun expand(configuration: CMakeConfiguration, project: Project): String {
        return configuration.profileName
    }
}
