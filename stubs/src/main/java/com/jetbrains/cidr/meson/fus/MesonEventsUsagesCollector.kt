// Stand-in for the Meson plug-in's usage statistics: the exit code of each reload.
package com.jetbrains.cidr.meson.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object MesonEventsUsagesCollector : CounterUsagesCollector() {
  enum class ExitCode { Success, Failure, ExecutableNotFound, ProcessNotStarted }

  val GROUP: EventLogGroup = EventLogGroup("meson.events", 1)

  override fun getGroup(): EventLogGroup = GROUP
}

val RELOAD_EXIT_CODE: EventId1<MesonEventsUsagesCollector.ExitCode> =
  MesonEventsUsagesCollector.GROUP.registerEvent("reload.exit.code", EventFields.Enum("exit_code", MesonEventsUsagesCollector.ExitCode::class.java))
