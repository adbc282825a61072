/*
 * Reads the FreeRTOS task list by evaluating a debugger helper and decoding its JSON console
 * output, returning an empty list if decoding fails. It then labels each task's event object with
 * the name of the queue it is waiting on, using the already loaded queue data.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.clion.embedded.execution.rtos.tryDecodeJsonFromConsoleOutput
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import kotlinx.serialization.builtins.ListSerializer

class TaskDataRetriever(val data: FreeRtosDataManager) : DataRetriever<Task>() {
  override suspend fun getObjectData(process: CidrDebugProcess): List<Task> =
    process.debuggerCommandExecutor.executeCommand { driver ->
      try {
        driver.executeInterpreterCommand(-1L, -1, "set print elements unlimited")
        val result = driver.executeInterpreterCommand(-1L, -1, "p/r \$rtos_tasks()")
        val decoded = tryDecodeJsonFromConsoleOutput(result, ListSerializer(Task.serializer())) ?: return@executeCommand listOf()
        for (t in decoded) {
          // A task matches a queue when its event pointer equals the first value of that queue's
          // RX or TX waiting-task list. If both match, the TX label wins because it is applied
          // second.
          data.queueData.find { it.rxWaitingTasks.first == t.eventObjectPtr }?.apply { t.eventObject = "$name (RX)" }
          data.queueData.find { it.txWaitingTasks.first == t.eventObjectPtr }?.apply { t.eventObject = "$name (TX)" }
        }
        decoded
      }
      finally {
        // Runs even when a command throws, so the print limit is set back to 256.
        driver.executeInterpreterCommand(-1L, -1, "set print elements 256")
      }
    }
}
