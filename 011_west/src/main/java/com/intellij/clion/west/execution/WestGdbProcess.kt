/*
 * Extends the GDB-with-gdbserver debug process so that, when the target runs on QEMU,
 * disconnecting first interrupts GDB and sends "monitor quit" to the emulator before the normal
 * disconnect.
 */
package com.intellij.clion.west.execution

import com.intellij.execution.ExecutionException
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbWithGdbServerProcess
import com.jetbrains.cidr.execution.RunParameters
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters
import com.intellij.execution.filters.TextConsoleBuilder

class WestGdbProcess(
  runParameters: RunParameters,
  remoteParameters: CidrRemoteDebugParameters,
  session: XDebugSession,
  consoleBuilder: TextConsoleBuilder,
  private val launchOnQemu: Boolean
) : GdbWithGdbServerProcess(runParameters, remoteParameters, session, consoleBuilder) {

  @Throws(ExecutionException::class, DebuggerCommandException::class)
  override fun doDisconnectTarget(inferior: DebuggerDriver.Inferior, shouldDestroy: Boolean) {
    // The finally block makes sure the base disconnect still runs if the quit command throws, or
    // if the driver is not a GDBDriver and the cast fails.
    try {
      if (launchOnQemu) {
        val gdb = inferior.driver as GDBDriver
        gdb.interruptAndExecuteConsole("monitor quit")
      }
    }
    finally {
      super.doDisconnectTarget(inferior, shouldDestroy)
    }
  }
}
