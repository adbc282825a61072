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
  /** GDB of the toolchain (its debugger, when it is a trivial one made for a debugger). */
  constructor(project: Project, toolchain: com.jetbrains.cidr.cpp.toolchains.CPPToolchains.Toolchain) :
    this(project, (toolchain as? com.jetbrains.cidr.cpp.toolchains.TrivialNativeToolchain)?.debugger ?: CPPDebugger(toolchain.debuggerKind, "gdb"))

  /** The folder GDB runs in, and its environment; null: the IDE's. */
  var gdbWorkingDirectory: String? = null
  var gdbEnvironmentVars: com.intellij.execution.configuration.EnvironmentVariablesData? = null

  override fun createDriverCommandLine(driver: DebuggerDriver, architectureType: ArchitectureType): GeneralCommandLine =
    GeneralCommandLine(debugger.path, "--interpreter=mi2")

  fun createInstaller(commandLine: GeneralCommandLine): Installer = TrivialInstaller(commandLine)
}
