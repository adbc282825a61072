// Stand-in for the debugger's CidrDebugProcess: a debug process over a debugger driver; commands run through
// its executor on the driver.
package com.jetbrains.cidr.execution.debugger

import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import kotlinx.coroutines.CoroutineScope

open class CidrDebugProcess(
  session: XDebugSession,
  val project: Project,
  driver: DebuggerDriver,
  val coroutineScope: CoroutineScope,
) : XDebugProcess(session) {
  val debuggerCommandExecutor: DebuggerCommandExecutor = DebuggerCommandExecutor(driver)

  class DebuggerCommandExecutor(private val driver: DebuggerDriver) {
    suspend fun <T> executeCommand(command: suspend CoroutineScope.(DebuggerDriver) -> T): T =
      kotlinx.coroutines.coroutineScope { command(driver) }
  }
}
