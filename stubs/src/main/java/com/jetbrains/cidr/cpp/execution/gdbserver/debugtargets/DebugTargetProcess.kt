// Stand-in for the C/C++ IDE's debug process of a debug target: GDB connected to the target's GDB server. No GDB
// runs here; the session's handler ends when it is stopped.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.execution.process.ProcessHandler
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.execution.RunParameters

class DebugTargetProcess(
  val runParameters: RunParameters,
  session: XDebugSession,
  val consoleBuilder: TextConsoleBuilder?,
  val consoleFilters: () -> Array<Filter>,
  val emulateTerminal: Boolean,
  val data: DebugTargetData,
  val fusData: ProcessFusData,
) : XDebugProcess(session) {
  private val ownProcessHandler: ProcessHandler = object : ProcessHandler() {
    override fun startProcess() {}

    override fun destroyProcess() = notifyProcessTerminated(0)
  }

  override fun doGetProcessHandler(): ProcessHandler = ownProcessHandler
}
