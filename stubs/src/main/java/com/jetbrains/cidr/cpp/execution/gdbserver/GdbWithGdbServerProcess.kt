// Stands in for the IDE's debug process of a GDB client attached to a gdbserver; it keeps the server process with it.
package com.jetbrains.cidr.cpp.execution.gdbserver

import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.execution.RunParameters
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters

open class GdbWithGdbServerProcess(
  val runParameters: RunParameters,
  val debugParameters: CidrRemoteDebugParameters,
  session: XDebugSession,
  val consoleBuilder: TextConsoleBuilder,
) : XDebugProcess(session) {
  var serverProcess: BaseProcessHandler<*>? = null
    private set

  fun installServerProcess(handler: BaseProcessHandler<*>) {
    serverProcess = handler
  }

  /** The session's process is the server's (no GDB client runs here to attach to it). */
  override fun doGetProcessHandler(): com.intellij.execution.process.ProcessHandler? = serverProcess

  /** Disconnects GDB from the target; [shouldDestroy] also ends the server. */
  @Throws(com.intellij.execution.ExecutionException::class)
  open fun doDisconnectTarget(inferior: com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver.Inferior, shouldDestroy: Boolean) {
    if (shouldDestroy) serverProcess?.destroyProcess()
  }
}
