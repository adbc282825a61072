/*
 * Application-level statistics collector that reports which language plugin kind is active,
 * reading it through CLionLanguagePluginKind.current, which falls back to Classic when the
 * selector property is unset or unknown.
 */
package com.intellij.clion.langSwitcher

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector

class CLionBackendEngineCollector : ApplicationUsagesCollector() {
  override fun getGroup() = GROUP

  override fun getMetrics(): Set<MetricEvent> {
    val result = mutableSetOf<MetricEvent>()

    // current() yields a single kind, so of these two metrics exactly one is true on each
    // collection.
    result += NOVA.metric(CLionLanguagePluginKind.current() == CLionLanguagePluginKind.Radler)
    result += CLASSIC.metric(CLionLanguagePluginKind.current() == CLionLanguagePluginKind.Classic)

    return result
  }

  private val GROUP = EventLogGroup("clion.engine", 1)

  private val NOVA = GROUP.registerEvent("nova", EventFields.Enabled)
  private val CLASSIC = GROUP.registerEvent("classic", EventFields.Enabled)
}
