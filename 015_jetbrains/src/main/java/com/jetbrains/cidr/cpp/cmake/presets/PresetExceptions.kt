package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.presets.problems.PresetProblem
import java.nio.file.Path

/** Any failure to read or use the presets. */
open class PresetParsingException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

class NoPresetFilesException : PresetParsingException("No CMake presets files")

/** A presets file that cannot be read; wraps the cause and names the file. */
class FileParsingException(val file: Path, cause: Throwable) : PresetParsingException(cause.localizedMessage, cause) {
  override fun getLocalizedMessage(): String = CLionCMakeBundle.message("preset.error.file.parsing", file, cause?.localizedMessage ?: "")

  fun asProblem(project: Project): PresetProblem = PresetProblem(project, file, localizedMessage)
}

/** The JSON has no readable "version". */
class InvalidSchemaException(cause: Throwable) : PresetParsingException(cause.message, cause)

open class GenericPresetException : PresetParsingException()

class UnknownToolsetException(val toolset: String) : PresetParsingException("Unknown toolset $toolset")

/** A preset that cannot be turned into a profile. */
open class InvalidPresetException(val preset: Preset<*>) : PresetParsingException() {
  fun asProblem(project: Project): PresetProblem = PresetProblem(project, preset.file, localizedMessage, preset)
}

open class MacroExpansionException(message: String) : PresetParsingException(message)

class CircularReferenceInMacroException(val preset: Preset<*>, val variable: String, val stack: List<String>) :
  MacroExpansionException("Circular reference in macro $variable of preset ${preset.name}: ${stack.reversed().joinToString(" -> ")} -> $variable")
