/*
 * Counter collector for the clion.engine.counters group: logBackendState records the kind active
 * at the moment of the call, as two enabled-flag events, and logSwitch records one event for a
 * switch to the given kind.
 */
package com.intellij.clion.langSwitcher

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object CLionBackendEngineCounterCollector : CounterUsagesCollector() {
  override fun getGroup() = GROUP

  fun logBackendState() {
    // Exactly one of the two events is logged as true, because current() returns a single kind.
    NOVA.log(CLionLanguagePluginKind.current() == CLionLanguagePluginKind.Radler)
    CLASSIC.log(CLionLanguagePluginKind.current() == CLionLanguagePluginKind.Classic)
  }

  fun logSwitch(newKind: CLionLanguagePluginKind) {
    // The when covers both enum entries, so each call logs exactly one switch event.
    when (newKind) {
      CLionLanguagePluginKind.Radler -> SWITCH_TO_NOVA.log()
      CLionLanguagePluginKind.Classic -> SWITCH_TO_CLASSIC.log()
    }
  }

  private val GROUP = EventLogGroup("clion.engine.counters", 2)

  private val NOVA = GROUP.registerEvent("nova.selected.on.start", EventFields.Enabled)
  private val CLASSIC = GROUP.registerEvent("classic.selected.on.start", EventFields.Enabled)

  private val SWITCH_TO_NOVA = GROUP.registerEvent("switched.to.nova")
  private val SWITCH_TO_CLASSIC = GROUP.registerEvent("switched.to.classic")
}
