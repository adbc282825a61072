/*
 * Records whether CMake configure and build runs exited cleanly, as a boolean is_zero field on two
 * events in the cmake.exit.code group.
 */
package com.jetbrains.cidr.cpp.cmake.stats

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object CMakeExitCodeCollector : CounterUsagesCollector() {
  private const val GROUP_NAME = "cmake.exit.code"

  private val GROUP = EventLogGroup(GROUP_NAME, 2)
  private val CONFIGURE: EventId1<Boolean> = GROUP.registerEvent("configure", EventFields.Boolean("is_zero"))
  private val BUILD: EventId1<Boolean> = GROUP.registerEvent("build", EventFields.Boolean("is_zero"))

  override fun getGroup() = GROUP

  /**
   * Only zero versus non-zero is sent, never the code itself: exit code 2 logs is_zero=false.
   * JvmStatic lets Java call it directly on the class.
   */
  @JvmStatic
  fun logConfigureExitCode(exitCode: Int) = CONFIGURE.log(exitCode == 0)

  @JvmStatic
  fun logBuildExitCode(exitCode: Int) = BUILD.log(exitCode == 0)
}
