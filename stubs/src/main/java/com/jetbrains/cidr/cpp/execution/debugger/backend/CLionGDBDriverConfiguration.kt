// Stands in for the IDE's GDB driver configuration: GDB in its machine interface mode, driven by the GDB driver.
package com.jetbrains.cidr.cpp.execution.debugger.backend

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.execution.Installer
import com.jetbrains.cidr.execution.TrivialInstaller
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration

open class CLionGDBDriverConfiguration(val project: Project, val debugger: CPPDebugger) : DebuggerDriverConfiguration() {
  /** GDB of the toolchain (its debugger, when it is a trivial one made for a debugger). */
  constructor(project: Project, toolchain: com.jetbrains.cidr.cpp.toolchains.CPPToolchains.Toolchain) :
    this(project, (toolchain as? com.jetbrains.cidr.cpp.toolchains.TrivialNativeToolchain)?.debugger ?: CPPDebugger(toolchain.debuggerKind, "gdb"))

  /** GDB of the toolchain; the stand-in runs it neither elevated nor in an emulated terminal. */
  @Suppress("UNUSED_PARAMETER")
  constructor(project: Project, toolchain: com.jetbrains.cidr.cpp.toolchains.CPPToolchains.Toolchain, isElevated: Boolean,
              emulateTerminal: Boolean) : this(project, toolchain)

  /** The folder GDB runs in, and its environment; null: the IDE's. */
  var gdbWorkingDirectory: String? = null
  var gdbEnvironmentVars: com.intellij.execution.configuration.EnvironmentVariablesData? = null

  @Throws(com.intellij.execution.ExecutionException::class)
  override fun createDriverCommandLine(driver: DebuggerDriver, architectureType: ArchitectureType): GeneralCommandLine =
    GeneralCommandLine(debugger.path, "--interpreter=mi2")

  override fun createDriver(handler: DebuggerDriver.Handler, architectureType: ArchitectureType): DebuggerDriver =
    com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver(handler, this, architectureType)

  fun createInstaller(commandLine: GeneralCommandLine): Installer = TrivialInstaller(commandLine)
}
