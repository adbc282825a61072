/*
 * Counts each presets-file parse as a statistics event carrying the file's schema version;
 * KxSerializationSchemaParser.parse logs PARSE before it decodes.
 */
package com.jetbrains.cidr.cpp.cmake.presets.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object PresetLoadCollector: CounterUsagesCollector() {
  override fun getGroup(): EventLogGroup = GROUP

  /**
   * Must stay declared above PARSE, since object property initializers run in order and PARSE
   * registers on GROUP.
   */
  private val GROUP = EventLogGroup("cmake.presets.counter", 2)
  @JvmField val PARSE: EventId1<Int> = GROUP.registerEvent("parse", EventFields.Int("version"))
}
