package com.jetbrains.cidr.cpp.cmake.model

import com.intellij.execution.process.ProcessHandler
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeOutputConsole

/** Follows one cmake run of a profile. */
interface CMakeListener {
  /** The cmake process has started. */
  fun attachTo(handler: ProcessHandler) {}

  fun message(message: CMakeMessage) {}

  fun messageWithFix(message: CMakeMessage, fix: CMakeOutputConsole.Fix) = message(message)
}
