/*
 * Detects whether CMake scripts enable the standard C++ module, either through
 * CMAKE_CXX_MODULE_STD or through the CXX_MODULE_STD property. Each file is scanned in a read
 * action inside a blocking, cancellable call. The scan walks all PSI descendants, keeps commands
 * named by SET_COMMAND_NAME, SET_PROPERTY_COMMAND_NAME or SET_TARGET_PROPERTIES, and checks their
 * raw argument text. The search stops at the first matching command.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.application.readAction
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.psi.util.descendants
import com.jetbrains.cmake.completion.contributors.providers.CMakeStandardCommands
import com.jetbrains.cmake.psi.CMakeCommand
import com.jetbrains.cmake.psi.CMakeFile
import com.jetbrains.cmake.psi.util.CMakePsiUtils

/**
 * Returns whether any of [dependencyFiles] sets `CMAKE_CXX_MODULE_STD` or the `CXX_MODULE_STD` property to a true value.
 */
fun isAutoSTDModuleSearchPathsEnabled(dependencyFiles: Sequence<CMakeFile>): Boolean =
  dependencyFiles.any { cmakeFile -> runBlockingCancellable { hasAutoSTDModuleSearchEnabled(cmakeFile) } }

private suspend fun hasAutoSTDModuleSearchEnabled(file: CMakeFile): Boolean = readAction {
  // An invalid PSI file counts as disabled and is not traversed.
  if (file.isValid) {
    file.descendants()
      .filterIsInstance<CMakeCommand>()
      .filter { isModuleStdCandidate(it) }
      .any { isModuleStdEnabled(it) }
  }
  else false
}

/**
 * This filter checks names only, so isModuleStdEnabled sees just the three command kinds it
 * handles.
 */
private fun isModuleStdCandidate(cmd: CMakeCommand): Boolean =
  CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_COMMAND_NAME) ||
  CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_PROPERTY_COMMAND_NAME) ||
  CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_TARGET_PROPERTIES)

private fun isModuleStdEnabled(cmd: CMakeCommand): Boolean {
  // A command without an argument list never enables the module.
  val argList = cmd.getCMakeArgumentList() ?: return false
  return when {
    CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_COMMAND_NAME) -> {
      // The variable must be the first argument, and the value that follows it must be true.
      argList.getOrNull(0)?.text == "CMAKE_CXX_MODULE_STD" &&
      isCMakeTrue(argList.getOrNull(1)?.text)
    }

    CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_PROPERTY_COMMAND_NAME) -> {
      val propertyKeywordIndex = argList.indexOfFirst { it.text == "PROPERTY" }
      val propertyIndex = argList.indexOfFirst { it.text == "CXX_MODULE_STD" }
      // The property must come right after PROPERTY. For example, TARGET t PROPERTY CXX_MODULE_STD
      // ON puts PROPERTY at index 2 and the property at index 3. Only the first occurrence of each
      // word is checked.
      propertyIndex >= 0 && propertyKeywordIndex + 1 == propertyIndex && isCMakeTrue(argList.getOrNull(propertyIndex + 1)?.text)
    }

    CMakePsiUtils.isCommand(cmd, CMakeStandardCommands.SET_TARGET_PROPERTIES) -> {
      val propertyKeywordIndex = argList.indexOfFirst { it.text == "PROPERTIES" }
      val propertyIndex = argList.indexOfFirst { it.text == "CXX_MODULE_STD" }
      // The property may appear anywhere after PROPERTIES. For example, t PROPERTIES CXX_STANDARD
      // 20 CXX_MODULE_STD 1 gives indices 1 and 4, with value 1.
      propertyIndex >= 0 && propertyKeywordIndex < propertyIndex && isCMakeTrue(argList.getOrNull(propertyIndex + 1)?.text)
    }

    else -> false
  }
}

private fun isCMakeTrue(str: String?): Boolean {
  // The check ignores case, so on and True match; a missing argument becomes empty and is false.
  val norm = (str ?: "").uppercase()
  return norm == "1" || norm == "ON" || norm == "TRUE"
}
