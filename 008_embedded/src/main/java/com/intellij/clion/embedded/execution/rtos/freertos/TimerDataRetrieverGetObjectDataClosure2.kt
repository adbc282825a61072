/*
 * Fetches the timer list through the debugger. It lifts the print-element limit so long JSON
 * output is not cut short, evaluates the timer helper, and decodes the resulting list.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.clion.embedded.execution.rtos.tryDecodeJsonFromConsoleOutput
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.ListSerializer

internal class TimerDataRetrieverGetObjectDataClosure2 : suspend (CoroutineScope, DebuggerDriver) -> List<Timer> {
  override suspend fun invoke(scope: CoroutineScope, driver: DebuggerDriver): List<Timer> {
    try {
      driver.executeInterpreterCommand(-1L, -1, "set print elements unlimited")
      val result = driver.executeInterpreterCommand(-1L, -1, "p/r \$rtos_timers()")
      // If the output cannot be decoded, the result is an empty list rather than an error.
      return tryDecodeJsonFromConsoleOutput(result, ListSerializer(Timer.serializer())) ?: emptyList()
    }
    finally {
      // Always sets the limit back to 256, even if the evaluation throws.
      driver.executeInterpreterCommand(-1L, -1, "set print elements 256")
    }
  }
}
