/*
 * Counter collector in the clion.ab.test group; each logUsage call sends one plugin.chosen event
 * whose selected field carries the chosen language plugin kind.
 */
package com.intellij.clion.langSwitcher

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object CLionABUsageCollector : CounterUsagesCollector() {
  private val EVENT_GROUP = EventLogGroup("clion.ab.test", 1)
  private val PLUGIN_CHOSEN_EVENT = EVENT_GROUP.registerEvent(
      "plugin.chosen", EventFields.Enum("selected", CLionLanguagePluginKind::class.java))

  override fun getGroup(): EventLogGroup = EVENT_GROUP

  fun logUsage(selected: CLionLanguagePluginKind) {
    PLUGIN_CHOSEN_EVENT.log(selected)
  }
}
