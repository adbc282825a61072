/*
 * Launches ESP-IDF targets through `idf.py`, with one path for plain runs and one for debugging.
 * For a run, `createProcess` builds an `idf.py monitor` command with `configIdfProcess`, puts its
 * console builder on the state, and blocks on a closure that yields the process handler. It then
 * marks the target's symbol file as downloaded in `GdbServerService`. For a debug session,
 * `createDebugProcess` blocks on a different closure, configures the resulting process handler,
 * and can also open a monitor on the EDT. Cancelling a debug start stops the service entry for
 * this target's `uniqueID`.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.custom.McuResetAction
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.PtyCommandLine
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetLauncher
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetShowServiceAction
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.GdbServerService
import com.jetbrains.cidr.execution.CidrCommandLineState
import com.jetbrains.cidr.execution.CidrConsoleBuilder
import com.jetbrains.cidr.execution.CidrLauncher
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EspIdfLauncher(val cidrState: CidrCommandLineState,
                     val env: ExecutionEnvironment,
                     internal val debugTargetParameters: EspIdfDebugTargetParameters) : CidrLauncher() {

  override fun getProject(): Project = env.project

  override fun createProcess(state: CommandLineState): ProcessHandler {
    // The run console is built from `state.consoleBuilder`, so it is replaced here with a builder
    // made for the same toolchain that prepared the command.
    val (cmd, consoleBuilder) = configIdfProcess("monitor")
    state.consoleBuilder = consoleBuilder

    try {
      // `runBlockingCancellable` blocks this thread until the closure finishes, so
      // `markDownloaded` runs only if the process was created without throwing.
      val procHandler = runBlockingCancellable(EspIdfLauncherCreateProcessProcessClosure(cmd))
      project.service<GdbServerService>().markDownloaded(DebugTargetLauncher.getSymbolFile(cidrState.launcher))
      return procHandler
    }
    catch (e: IOException) {
      // I/O failures are wrapped in `ExecutionException`, the type this launcher API reports
      // launch errors with.
      throw ExecutionException(e)
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown unchanged, so it propagates instead of turning into a launch
      // error.
      throw e
    }
  }

  /**
   * Builds an `idf.py` command and pairs it with a console builder for the profile's toolchain. It
   * throws `ExecutionException` when the CMake profile has no environment. For example,
   * `configIdfProcess("monitor")` with uart `COM3` gives `idf.py monitor` prepared by the
   * toolchain, with `-p COM3` appended last.
   */
  internal fun configIdfProcess(vararg command: String): Pair<PtyCommandLine, CidrConsoleBuilder> {
    val info = EspIdfDebugTargetParameters.getCMakeProfileInfo(project)
    val toolchain = info.environment ?: throw ExecutionException(EmbeddedBundle.message("dialog.message.cmake.profile.not.defined"))

    val idfPyName = if (SystemInfo.isWindows) "idf.py.exe" else "idf.py"
    val cmd = PtyCommandLine(listOf(idfPyName))
    cmd.withParameters(*command)

    // run idf.py from the project content root
    val installDir = CMakeWorkspace.getInstance(project).effectiveContentRoot
    // A null content root passes a null working directory.
    cmd.withWorkingDirectory(installDir?.toNioPath())

    // Preparation runs after the arguments and working directory are set, so the toolchain's build
    // environment is applied to the finished command.
    toolchain.prepare(cmd, CidrToolEnvironment.PrepareFor.BUILD)

    // A blank uart adds no `-p` option.
    if (debugTargetParameters.uart.isNotBlank()) {
      cmd.addParameters("-p", debugTargetParameters.uart)
    }
    return cmd to CidrConsoleBuilder(project, toolchain, null, true)
  }

  override fun createDebugProcess(state: CommandLineState, session: XDebugSession): XDebugProcess {
    // The symbol file is resolved outside the try block, so a failure here is not caught by the
    // handlers below.
    val executionFile = DebugTargetLauncher.getSymbolFile(cidrState.launcher)
    val gdbService = project.service<GdbServerService>()
    try {
      val info = EspIdfDebugTargetParameters.getCMakeProfileInfo(project)
      val handler = runBlockingCancellable(
        EspIdfLauncherCreateDebugProcessProcessClosure(info, state, this, executionFile, gdbService, session)
      )
      configProcessHandler(handler.processHandler, false, false, project)

      // The monitor is started only after the debug process handler has been configured, and only
      // when the parameters ask for it.
      if(debugTargetParameters.autoStartMonitor) {
        startMonitor(handler.processHandler)
      }
      return handler
    }
    catch (e: IOException) {
      throw ExecutionException(e)
    }
    catch (e: CancellationException) {
      // On cancellation, the service entry for this target is stopped before rethrowing, so an
      // aborted start does not leave it running.
      gdbService.stop(debugTargetParameters.uniqueID)
      throw e
    }
  }

  /**
   * Blocks the caller while a closure runs on the EDT with the default run executor and a run
   * profile tied to the debug process handler.
   */
  private fun startMonitor(debugProcessHandler: ProcessHandler) {
    val executor = DefaultRunExecutor.getRunExecutorInstance()
    val runProfile = EspIdfLauncherStartMonitorRunProfileClosure(this, debugProcessHandler)

    runBlockingCancellable {
      withContext(Dispatchers.EDT, EspIdfLauncherStartMonitorClosure1x1(this@EspIdfLauncher, executor, runProfile))
    }
  }

  override fun collectAdditionalActions(state: CommandLineState,
                                        processHandler: ProcessHandler,
                                        console: ExecutionConsole,
                                        actions: MutableList<in AnAction>) {
    super.collectAdditionalActions(state, processHandler, console, actions)
    // The reset command is trimmed, so surrounding whitespace never reaches the reset action.
    McuResetAction.addResetMcuAction(actions, processHandler, debugTargetParameters.resetCommand.trim())
    DebugTargetShowServiceAction.addAction(actions)
  }
}
