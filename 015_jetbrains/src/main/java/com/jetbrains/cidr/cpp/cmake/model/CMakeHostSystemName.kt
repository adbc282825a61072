/*
 * Maps the environment's host OS, or the IDE's own OS when that is unknown, to a preset host name;
 * every OS besides Windows, macOS and FreeBSD becomes Linux.
 */
package com.jetbrains.cidr.cpp.cmake.model

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.intellij.util.system.OS

/** The value of ${hostSystemName} in presets, as CMAKE_HOST_SYSTEM_NAME names it. */
enum class CMakeHostSystemName {
  Windows, Darwin, Linux, FreeBSD;

  companion object {
    @JvmStatic
    fun fromCppEnvironment(environment: CPPEnvironment): CMakeHostSystemName = when (environment.hostMachine.os ?: OS.CURRENT) {
      OS.Windows -> Windows
      OS.macOS -> Darwin
      OS.FreeBSD -> FreeBSD
      else -> Linux
    }
  }
}
