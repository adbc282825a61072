package com.jetbrains.cidr.cpp.workspace.compiler.resolver

import java.nio.file.Path

/** Finds the CMake<LANG>Compiler.cmake that configuring a project in a folder wrote, or null. */
interface CppCMakeCompilerDotCmakeLocator {
  fun locate(projectDirectory: Path, languageId: CppCMakeLanguageId): Path?
}
