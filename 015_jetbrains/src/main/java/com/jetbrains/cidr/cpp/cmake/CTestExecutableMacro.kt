/*
 * A tool-executable macro bound to the CTest tool kind, with its description taken from the
 * bundle.
 */
package com.jetbrains.cidr.cpp.cmake

import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool

class CTestExecutableMacro : CMakeToolExecutableMacro(CMakeExecutableTool.ToolKind.CTEST, CLionCMakeBundle.message("ctest.macro.executable.description"))
