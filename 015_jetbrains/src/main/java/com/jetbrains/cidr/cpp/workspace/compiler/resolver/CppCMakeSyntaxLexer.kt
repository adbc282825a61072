package com.jetbrains.cidr.cpp.workspace.compiler.resolver

import java.nio.charset.Charset

/** Reads the `set(...)` commands of the scripts CMake writes about compilers (CMake<LANG>Compiler.cmake). */
object CppCMakeSyntaxLexer {
  val CMAKE_OUTPUT_CHARSET: Charset = Charsets.UTF_8

  private val SET = Regex("""(?m)^\s*set\s*\(\s*([A-Za-z0-9_]+)((?:\s+(?:"[^"\\]*(?:\\.[^"\\]*)*"|[^\s)"]+))*)\s*\)""")
  private val ARGUMENT = Regex(""""([^"\\]*(?:\\.[^"\\]*)*)"|([^\s"]+)""")

  /** The variables the text sets, by name; a later `set` of a name wins. */
  fun readVariables(text: String): Map<String, CppCMakeLanguageVariable> {
    val result = LinkedHashMap<String, CppCMakeLanguageVariable>()
    for (match in SET.findAll(text)) {
      val arguments = ARGUMENT.findAll(match.groupValues[2]).toList()
      val quoted = arguments.singleOrNull()?.groups?.get(1)
      result[match.groupValues[1]] =
        if (quoted != null) CppCMakeLanguageVariable.CppCMakeLanguageQuotedString(quoted.value.replace(Regex("""\\(.)"""), "$1"))
        else CppCMakeLanguageVariable.CppCMakeLanguageList(arguments.map { it.groupValues[2].ifEmpty { it.groupValues[1] } })
    }
    return result
  }
}
