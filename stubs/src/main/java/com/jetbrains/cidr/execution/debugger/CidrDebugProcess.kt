// Stand-in for the debugger's CidrDebugProcess: a debug process over a debugger driver; commands run through
// its executor on the driver; it keeps user data.
package com.jetbrains.cidr.execution.debugger

import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import kotlinx.coroutines.CoroutineScope

open class CidrDebugProcess(
  session: XDebugSession,
  val project: Project,
  private val driver: DebuggerDriver,
  val coroutineScope: CoroutineScope,
) : XDebugProcess(session), UserDataHolder by UserDataHolderBase() {
  val debuggerCommandExecutor: DebuggerCommandExecutor = DebuggerCommandExecutor(driver)

  /** The driver, for tests that talk to it directly. */
  fun getDriverInTests(): DebuggerDriver = driver

  /** The console of the debugger itself (its command line); null where the process shows none. */
  open fun getDebuggerConsole(): ConsoleView? = null

  class DebuggerCommandExecutor(private val driver: DebuggerDriver) {
    suspend fun <T> executeCommand(command: suspend CoroutineScope.(DebuggerDriver) -> T): T =
      kotlinx.coroutines.coroutineScope { command(driver) }
  }
}
