package com.jetbrains.cidr.cpp.workspace.compiler.resolver

/** The value of a variable set in a CMake script CMake wrote. */
sealed class CppCMakeLanguageVariable {
  /** `set(NAME "value")` */
  data class CppCMakeLanguageQuotedString(val value: String) : CppCMakeLanguageVariable()

  /** `set(NAME a b c)`: the unquoted arguments. */
  data class CppCMakeLanguageList(val values: List<String>) : CppCMakeLanguageVariable()
}
