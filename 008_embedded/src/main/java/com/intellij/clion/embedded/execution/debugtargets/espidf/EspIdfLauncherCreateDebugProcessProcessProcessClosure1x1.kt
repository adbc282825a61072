/*
 * A suspend function object that builds a `DebugTargetProcess` from values captured at
 * construction. It receives a coroutine scope but does not use it. The run parameters pair the GDB
 * driver configuration with an empty `GeneralCommandLine`. The session, the console builder, the
 * target data and the usage data are passed straight through.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetData
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetProcess
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.ProcessFusData
import com.jetbrains.cidr.execution.TrivialRunParameters

import kotlinx.coroutines.CoroutineScope

internal class EspIdfLauncherCreateDebugProcessProcessProcessClosure1x1(private val driverConfiguration: CLionGDBDriverConfiguration,
                                                                        private val session: XDebugSession,
                                                                        private val state: CommandLineState,
                                                                        private val debugTargetData: DebugTargetData,
                                                                        private val fusData: ProcessFusData)
  : suspend (CoroutineScope) -> DebugTargetProcess {

  /**
   * `state.consoleBuilder` is read when the function is invoked, not when it is constructed, so it
   * picks up the builder assigned to the state before the call.
   */
  override suspend fun invoke(scope: CoroutineScope): DebugTargetProcess {
    return DebugTargetProcess(
      TrivialRunParameters(driverConfiguration, GeneralCommandLine()),
      session,
      state.consoleBuilder,
      { emptyArray() }, // no additional console filters
      false,
      debugTargetData,
      fusData
    )
  }
}
