/*
 * Prepares a custom GDB debug session for an ESP-IDF target as a suspendable closure over a
 * coroutine scope. It reads the CMake profile environment and builds a GDB driver configuration
 * from the command line and scripts that EspIdfDebugTargetParameters returns. It bundles the
 * target settings into DebugTargetData, starts the GDB server and records a usage event. It then
 * hands everything to a second closure, run on the EDT, that produces the DebugTargetProcess.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.execution.ExecutionException
import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.configurations.CommandLineState
import com.intellij.openapi.application.EDT
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetData
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetProcess
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsCounterUsagesCollector
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.GdbServerService
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.TrivialNativeToolchain
import com.jetbrains.cidr.execution.CidrConsoleBuilder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts the GDB server and then creates the debug target process on the EDT.
 */
internal class EspIdfLauncherCreateDebugProcessProcessClosure(
  private val cmakeProfileInfo: CMakeProfileInfo,
  private val state: CommandLineState,
  private val launcher: EspIdfLauncher,
  private val symbolFile: File,
  private val gdbServerService: GdbServerService,
  private val session: XDebugSession
) : suspend (CoroutineScope) -> DebugTargetProcess {
  /**
   * The GDB server is started before switching to the EDT, so the debug process is created only
   * after start returns; if an earlier step throws, no server is started.
   */
  override suspend fun invoke(scope: CoroutineScope): DebugTargetProcess {
    // A profile with no environment aborts the launch with an ExecutionException carrying a
    // localized message.
    val cppEnvironment = cmakeProfileInfo.environment
                         ?: throw ExecutionException(EmbeddedBundle.message("dialog.message.cmake.profile.not.defined"))
    // Replaces the state's console builder so the run console is tied to the profile's
    // environment.
    state.consoleBuilder = CidrConsoleBuilder(launcher.project, cppEnvironment, null, false)
    val debuggerCommandAndScripts = EspIdfDebugTargetParameters.debuggerCommandAndScripts(cmakeProfileInfo)
    // Null when the GDB command line sets no working directory, and that null is passed on as the
    // GDB working directory.
    val debuggerWorkingDir = debuggerCommandAndScripts.gdbCommandLine.workingDirectory?.toString()
    // The GDB executable from the ESP-IDF command line is wrapped as a custom GDB toolchain
    // instead of being taken from the profile's toolchain.
    val debuggerToolchain = TrivialNativeToolchain.forDebugger(
      CPPDebugger.create(CPPDebugger.Kind.CUSTOM_GDB, debuggerCommandAndScripts.gdbCommandLine.exePath))
    val driverConfiguration = CLionGDBDriverConfiguration(launcher.project, debuggerToolchain).apply {
      gdbWorkingDirectory = debuggerWorkingDir
      // The command line's environment map goes into the driver settings, and true keeps the
      // parent environment as well.
      gdbEnvironmentVars = EnvironmentVariablesData.create(debuggerCommandAndScripts.gdbCommandLine.environment, true)
    }

    // disableLldb is fixed to true, and both the connection script and the live GDB commands come
    // from the ESP-IDF scripts.
    val debugTargetData = DebugTargetData(name = launcher.debugTargetParameters.name,
                                          id = launcher.debugTargetParameters.uniqueID,
                                          symbolFile = symbolFile,
                                          warmUp = launcher.debugTargetParameters.warmUpMs,
                                          extendedMode = launcher.debugTargetParameters.gdbConnectionExtendedMode,
                                          disableLldb = true,
                                          gdbConnectionScript = debuggerCommandAndScripts.connectionScript,
                                          liveGdbCommands = debuggerCommandAndScripts.liveConnectionScript)

    gdbServerService.start(launcher.debugTargetParameters)

    val debuggerData = DebuggerData(CLionDebuggerKind.Custom.AdHocSpecified(debuggerCommandAndScripts.gdbCommandLine.exePath))
    val fusData = DebugTargetsCounterUsagesCollector.startDebugger(launcher.project, debuggerData, launcher.debugTargetParameters)

    // The driver configuration, session, state, target data and usage data all move into the EDT
    // closure, which creates the debug process.
    return withContext(Dispatchers.EDT,
                       EspIdfLauncherCreateDebugProcessProcessProcessClosure1x1(driverConfiguration, session, state, debugTargetData, fusData))
  }
}
