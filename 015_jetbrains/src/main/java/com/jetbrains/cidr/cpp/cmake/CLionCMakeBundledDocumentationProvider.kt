/*
 * Supplies the CMake documentation provider's base path from the documentation bundled with the
 * CMake executable tool.
 */
package com.jetbrains.cidr.cpp.cmake

import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool
import com.jetbrains.cmake.documentation.CMakeBundledDocumentationProvider

import java.nio.file.Path

class CLionCMakeBundledDocumentationProvider : CMakeBundledDocumentationProvider {

  override fun basePath(): Path = CMakeExecutableTool.getBundledCMakeDocumentation()

}
