/*
 * Reads FreeRTOS object lists (queues, tasks, timers, heap) from a running debug session and keeps
 * the latest snapshot of each. On construction it asks the debugger's interpreter for the sizes of
 * Queue_t and TCB_t and for a JSON config via $rtos_config(). Any sizeof failure and any disabled
 * config option are gathered into one warning notification. updateAll then refreshes each list
 * through its retriever, skipping kinds the config turns off, and always calls the listener on the
 * UI dispatcher afterwards. The task and heap retrievers are given this manager itself.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.CommonBundle
import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.clion.embedded.execution.rtos.tryDecodeJsonFromConsoleOutput
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.application.UI
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.help.HelpManager
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.CidrDebuggerLog
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerIllegalStateException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.intellij.lang.annotations.Language
import org.jetbrains.annotations.Nls

class FreeRtosDataManager(private val debugProcess: CidrDebugProcess, driver: DebuggerDriver) {

  private val queueDataRetriever: QueueDataRetriever = QueueDataRetriever()

  private val taskDataRetriever: TaskDataRetriever = TaskDataRetriever(this)

  private val timerDataRetriever: TimerDataRetriever = TimerDataRetriever()

  private val heapDataRetriever: HeapDataRetriever = HeapDataRetriever(this)

  var queueData: List<Queue> = listOf()
  var taskData: List<Task> = listOf()
  var timerData: List<Timer> = listOf()
  var heapData: List<Heap> = listOf()
  val queueStructSize: Long
  val tcbStructSize: Long
  val config: FreeRtosConfig

  init {
    val messageBuilder = StringBuilder()
    @Language("Python")
    val queueSizePython = "py print(gdb.parse_and_eval(\"sizeof(Queue_t)\"))"
    // If the printed output is not a number, the size becomes 0. The 0L.apply block logs the
    // failure and adds it to the warning text, then still yields 0.
    queueStructSize = driver.executeInterpreterCommand(-1L, -1, queueSizePython).trim().toLongOrNull()
                      ?: 0L.apply {
                        val message = EmbeddedBundle.message("freertos.integration.sizeof.failed", "Queue_t")
                        messageBuilder.append(message).append('\n')
                        CidrDebuggerLog.LOG.warn(message)
                      }
    @Language("Python")
    val taskSizePython = "py print(gdb.parse_and_eval(\"sizeof(TCB_t)\"))"
    tcbStructSize = driver.executeInterpreterCommand(-1L, -1, taskSizePython).trim().toLongOrNull()
                    ?: 0L.apply {
                      val message = EmbeddedBundle.message("freertos.integration.sizeof.failed", "TCB_t")
                      messageBuilder.append(message).append('\n')
                      CidrDebuggerLog.LOG.warn(message)
                    }
    val responseString = driver.executeInterpreterCommand(-1L, -1, "p/r \$rtos_config()")
    // If the output cannot be decoded, a default FreeRtosConfig is used.
    config = tryDecodeJsonFromConsoleOutput(responseString, FreeRtosConfig.serializer()) ?: FreeRtosConfig()
    // Any single disabled option adds the "not full" message, placed after any sizeof failure
    // lines.
    if (!config.useTraceFacility || !config.useTimers || !config.heapInfoAvailable || !config.queueRegistryEnabled
        || !config.generateRuntimeStats || !config.recordStackHighAddress || !config.useMutexes) {
      messageBuilder.append(EmbeddedBundle.message("freertos.integration.not.full"))
    }
    val warningMessage = messageBuilder.toString()
    showNotificationIfNeeded(warningMessage)
  }

  private fun showNotificationIfNeeded(@Nls warningMessage: String) {
    // The text is blank only when both sizes were read and all seven flags are set, so a fully
    // configured target gets no notification.
    if (warningMessage.isNotBlank()) {
      val noDataFoundNotification = Notification("Embedded Development",
                                                 EmbeddedBundle.message("freertos.integration.enabled"),
                                                 warningMessage,
                                                 NotificationType.WARNING).apply {
        val createAction = DumbAwareAction.create(CommonBundle.message("action.help")) {
          HelpManager.getInstance().invokeHelp("rtos.objectsview")
        }
        addAction(createAction)
      }
      Notifications.Bus.notify(noDataFoundNotification, debugProcess.project)
    }
  }

  suspend fun updateAll(updateListener: () -> Unit) {
    try {
      // A kind that is disabled keeps its previous list, which stays empty from construction.
      if (config.queueRegistryEnabled) {
        queueData = queueDataRetriever.getObjectData(debugProcess)
      }
      taskData = taskDataRetriever.getObjectData(debugProcess)
      if (config.useTimers) {
        timerData = timerDataRetriever.getObjectData(debugProcess)
      }
      if (config.heapInfoAvailable) {
        heapData = heapDataRetriever.getObjectData(debugProcess)
      }
    }
    catch (e: Exception) {
      // Only debugger command and state failures are logged and swallowed. Lists assigned before
      // the failure keep their new values, and the later ones keep their old values. Any other
      // exception is rethrown.
      if (e is DebuggerCommandException || e is DebuggerIllegalStateException) {
        thisLogger().warn("FreeRTOS objects updating failed: $e")
      }
      else {
        throw e
      }
    }
    finally {
      // Because this runs in finally, the listener is called on the UI dispatcher even when an
      // update failed or an exception is rethrown.
      withContext(Dispatchers.UI) {
        updateListener()
      }
    }
  }
}
