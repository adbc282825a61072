// Stands in for the IDE's GDB driver configuration: GDB in its machine interface mode.
package com.jetbrains.cidr.cpp.execution.debugger.backend

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.execution.Installer
import com.jetbrains.cidr.execution.TrivialInstaller
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration

class CLionGDBDriverConfiguration(val project: Project, val debugger: CPPDebugger) : DebuggerDriverConfiguration() {
  override fun createDriverCommandLine(driver: DebuggerDriver, architectureType: ArchitectureType): GeneralCommandLine =
    GeneralCommandLine(debugger.path, "--interpreter=mi2")

  fun createInstaller(commandLine: GeneralCommandLine): Installer = TrivialInstaller(commandLine)
}
