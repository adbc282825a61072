/*
 * Macro for the CMake executable, built on the shared tool-executable macro with the CMAKE tool
 * kind.
 */
package com.jetbrains.cidr.cpp.cmake

import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool

class CMakeExecutableMacro : CMakeToolExecutableMacro(CMakeExecutableTool.ToolKind.CMAKE, CLionCMakeBundle.message("cmake.macro.executable.description"))
