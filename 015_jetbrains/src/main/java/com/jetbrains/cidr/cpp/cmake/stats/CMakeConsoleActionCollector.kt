/*
 * Counts uses of the fix-minimum-version console action in the cmake.console.actions statistics
 * group. One field-less event is logged when the action is invoked and another when it reports a
 * fix.
 */
package com.jetbrains.cidr.cpp.cmake.stats

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object CMakeConsoleActionCollector : CounterUsagesCollector() {
  private const val GROUP_NAME = "cmake.console.actions"

  /**
   * Second argument is the group's version number.
   */
  private val GROUP = EventLogGroup(GROUP_NAME, 2)
  private val FIX_MIN_VER_FIXED: EventId = GROUP.registerEvent("fix.min.version.fixed")
  private val FIX_MIN_VER_INVOKED: EventId = GROUP.registerEvent("fix.min.version.invoked")

  override fun getGroup() = GROUP
  fun logFixMinimumVersionActionFixed() = FIX_MIN_VER_FIXED.log()
  fun logFixMinimumVersionActionInvoked() = FIX_MIN_VER_INVOKED.log()
}
