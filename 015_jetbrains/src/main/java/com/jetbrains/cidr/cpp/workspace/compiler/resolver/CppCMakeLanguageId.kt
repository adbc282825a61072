package com.jetbrains.cidr.cpp.workspace.compiler.resolver

/** A language CMake can enable, with its name in CMake, the compiler's cache variable and environment variable. */
enum class CppCMakeLanguageId(val cmakeLanguageName: String, val environmentVariable: String, val languageName: String) {
  CC("C", "CC", "C"),
  CXX("CXX", "CXX", "C++"),
  CUDA("CUDA", "CUDACXX", "CUDA");

  val cmakeVariable: String get() = "CMAKE_${cmakeLanguageName}_COMPILER"

  /** The file CMake writes into CMakeFiles/<version>/ with what it found out about the compiler. */
  val compilerDotCmakeName: String get() = "CMake${cmakeLanguageName}Compiler.cmake"
}
