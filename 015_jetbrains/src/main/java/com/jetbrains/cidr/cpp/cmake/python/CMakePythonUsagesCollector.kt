/*
 * Declares counter usage events for CMake Python integration under one event log group. Other code
 * logs through these fields; for example, the settings service logs each state assignment.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.util.ThreeState

object CMakePythonUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("clion.cmake.python", 2)

  override fun getGroup(): EventLogGroup = GROUP

  val cmakeConsoleFixIsShown = GROUP.registerEvent("console.button.fix.is.shown")
  val cmakeConsoleFixClick = GROUP.registerEvent("console.button.fix.is.clicked")

  /**
   * is_enabled records the ThreeState constant, so UNSURE is reported alongside YES and NO.
   */
  val pythonStateSetInCMakePythonSettings = GROUP.registerEvent(
    "python.state.set.in.cmake.python.settings",
    EventFields.Enum<ThreeState>("is_enabled")
  )

  val pythonStateChangedFromCMakePythonConfigurable = GROUP.registerEvent(
    "python.state.changed.from.cmake.python.configurable",
    EventFields.Enum<ThreeState>("is_enabled")
  )
}
