@file:JvmName("CMakeBasedDevEnvironmentCheckerUtil")

package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.cmake.model.CMakeCacheFile
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorSpec
import java.nio.file.Path

/** Appends [text] as a paragraph of its own (a blank line after what is there); blank texts are skipped. */
internal fun appendParagraph(output: StringBuilder, text: String?) {
  if (text.isNullOrBlank()) return
  if (output.isNotEmpty()) output.append("\n\n")
  output.append(text.trim())
}

/** The generator the check configures with: the one a new project on this environment would get. */
internal fun getGenerationSpec(options: List<String>, cmakeVersion: ToolVersion?, environment: CPPEnvironment): CMakeGeneratorSpec =
  CMakeGeneratorParameters.calculateGeneratorSpec(options, cmakeVersion, null, environment, false).second

/** The local path of the tool the cache names under [name]; null when it is unset or cmake did not find it. */
internal fun getValueFromCacheFile(cache: CMakeCacheFile, name: String, environment: CPPEnvironment, outputDir: Path): String? {
  val variable = cache.getVariable(name) ?: return null
  val value = variable.value
  if (value.isNullOrEmpty() || variable.isNotFound) return null
  return environment.resolveEnvPathToLocalExecutable(outputDir.toFile(), value).file.path
}
