/*
 * Declares the usage-statistics group for the trace features. It has plain counter events for the
 * notification, the CMake options action, popup opening, file opens and parse failures. One
 * further event carries the parse duration in milliseconds.
 */
package com.intellij.clion.profiling.googletrace.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object GoogleTraceUsageCollector : CounterUsagesCollector() {
  /**
   * Schema version of the group, passed to EventLogGroup together with the group id.
   */
  private const val VERSION = 2
  private val GROUP = EventLogGroup("google.event.trace", VERSION)

  override fun getGroup(): EventLogGroup = GROUP

  val notificationOpened: EventId = GROUP.registerEvent("notification.opened")

  val addProfilerOptionsCMake: EventId = GROUP.registerEvent("add.profiler.options.cmake")

  val openPopupTriggered: EventId = GROUP.registerEvent("open.popup.triggered")

  /**
   * The only event with a field: callers pass a Long, which is logged under duration_ms.
   */
  val parsingFileDuration: EventId1<Long> = GROUP.registerEvent("parsing.file.duration", EventFields.Long("duration_ms"))

  val fileOpen: EventId = GROUP.registerEvent("file.open")
  val parsingFailed: EventId = GROUP.registerEvent("parsing.failed")
}
