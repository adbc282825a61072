/*
 * Records how long the completion auto-popup took to appear, as a counter event in the
 * "rider.completion" statistics group, tagged with the language id. The object owns the group, its
 * two fields and the one registered event, and logAutoPopupShown is the only place that writes to
 * it.
 */
package com.jetbrains.rider.editors.statistic

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.eventLog.events.StringEventField
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.lang.Language
import com.intellij.openapi.project.Project

object RiderCompletionStatisticCollector : CounterUsagesCollector() {
  val supportedLanguages: List<String> = listOf("C#", "C++", "Xaml", "Razor", "Blazor")

  private val RIDER_COMPLETION_GROUP: EventLogGroup = EventLogGroup("rider.completion", 1)

  private val AUTOPOPUP_EVENT_FIELD: LongEventField = EventFields.Long("autoPopupTimeMs")
  /**
   * The language id is sent under the field name extensionsWithErrors and must pass
   * ValidationRule's custom check before it is accepted into the log.
   */
  private val LANGUAGE_FIELD: StringEventField = EventFields.StringValidatedByCustomRule("extensionsWithErrors", ValidationRule::class.java)

  private val RIDER_AUTOPOPUP_SHOWN: EventId2<String, Long> =
    RIDER_COMPLETION_GROUP.registerEvent("autopopup.show", LANGUAGE_FIELD, AUTOPOPUP_EVENT_FIELD)

  override fun getGroup(): EventLogGroup = RIDER_COMPLETION_GROUP
  /**
   * Sends Language.id rather than a display name, and passes the time through unchanged with no
   * unit conversion.
   */
  fun logAutoPopupShown(project: Project, language: Language, time: Long) = RIDER_AUTOPOPUP_SHOWN.log(project, language.id, time)

}
