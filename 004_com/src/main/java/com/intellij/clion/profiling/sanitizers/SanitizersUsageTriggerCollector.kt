package com.intellij.clion.profiling.sanitizers

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/** Counts runs with sanitizers, and whether their output was shown as a problems tree. */
object SanitizersUsageTriggerCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("cidr.sanitizers", 1)
  private val USED = GROUP.registerEvent("used", EventFields.Boolean("visual_representation"))

  override fun getGroup(): EventLogGroup = GROUP

  @JvmStatic
  fun trigger(useVisualRepresentation: Boolean) = USED.log(useVisualRepresentation)
}
