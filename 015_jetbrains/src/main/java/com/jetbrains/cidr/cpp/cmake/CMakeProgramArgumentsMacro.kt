/*
 * Expands to the program parameters of the project's selected CMake application run configuration
 * and ignores the configuration argument; with no selection or no parameters it gives an empty
 * string.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration

class CMakeProgramArgumentsMacro : CMakeTargetMacro("CMakeCurrentProgramArguments", CLionCMakeBundle.message("cmake.macro.program.arguments.description")) {
    override fun expand(configuration: CMakeConfiguration, project: Project): String {
        return CMakeAppRunConfiguration.getSelectedRunConfiguration(project)?.programParameters ?: ""
    }
}
