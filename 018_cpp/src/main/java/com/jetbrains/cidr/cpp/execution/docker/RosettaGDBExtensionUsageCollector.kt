/*
 * Registers a statistics counter group with one event, "enabled", which records two booleans per
 * report: whether the extension was requested and whether it was used.
 */
package com.jetbrains.cidr.cpp.execution.docker

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object RosettaGDBExtensionUsageCollector : CounterUsagesCollector() {
  override fun getGroup(): EventLogGroup = GROUP

  private val GROUP = EventLogGroup(
    id = "cidr.docker.rosetta.extension.usage",
    version = 1
  )

  @JvmField
  val ENABLED: EventId2<Boolean, Boolean> = GROUP.registerEvent(
    eventId = "enabled",
    eventField1 = EventFields.Boolean("requested"),
    eventField2 = EventFields.Boolean("used"),
  )
}
