package com.intellij.clion.embedded.execution

import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbWithGdbServerProcess
import com.jetbrains.cidr.execution.RunParameters
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters

/**
 * The debug process of an OpenOCD configuration: GDB connected to OpenOCD's GDB server.
 */
class OpenOcdGdbProcess(
  runParameters: RunParameters,
  remoteParameters: CidrRemoteDebugParameters,
  session: XDebugSession,
  consoleBuilder: TextConsoleBuilder,
) : GdbWithGdbServerProcess(runParameters, remoteParameters, session, consoleBuilder)
