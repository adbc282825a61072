/*
 * Declares the clion.embedded usage log group, version 1, with two events. Static methods log each
 * event.
 */
package com.intellij.clion.embedded

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

/**
 * Usage events of embedded development: which GDB server a run started, and STM32CubeMX launched from the wizard.
 */
object EmbeddedUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("clion.embedded", 1)
  /**
   * The server value is limited to the listed values, openocd and custom.
   */
  private val SERVER = EventFields.String("server", listOf("openocd", "custom"))
  private val GDB_SERVER_RUN = GROUP.registerEvent("gdb.server.run", SERVER)
  private val CUBEMX_LAUNCHED = GROUP.registerEvent("stm32cubemx.launched.from.wizard")

  override fun getGroup(): EventLogGroup = GROUP

  @JvmStatic
  fun triggerGdbServerRun(project: Project?, server: String) = GDB_SERVER_RUN.log(project, server)

  @JvmStatic
  fun logStm32CubeMXLaunchedFromWizard() = CUBEMX_LAUNCHED.log()
}
