/*
 * Declares the statistics event group clion.embedded.rtos, version 1, with one event,
 * settings.changed. The event carries whether RTOS debugging is enabled and which RtosType is
 * chosen.
 */
package com.intellij.clion.embedded.execution.rtos

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/**
 * Usage events of RTOS debugging: the RTOS settings a user applied.
 */
object RtosUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("clion.embedded.rtos", 1)

  /**
   * A caller logs this event with the two values in their declared order: the enabled flag first,
   * then the type.
   */
  val RTOS_SETTINGS_CHANGED = GROUP.registerEvent("settings.changed",
                                                  EventFields.Boolean("enabled"),
                                                  EventFields.Enum("type", RtosType::class.java))

  override fun getGroup(): EventLogGroup = GROUP
}
