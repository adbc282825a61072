package com.jetbrains.cidr.radler.settings.migration

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/**
 * Usage events of the code-style migration from the classic to the new language engine.
 */
object RadMigrationCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("clion.nova.migration", 1)

  /** Logged once a migration run: whether the project has its own code style, and whether clang-format is on. */
  val CLION_NOVA_CODE_STYLE_MIGRATION_EVENT: EventId2<Boolean, Boolean> =
    GROUP.registerEvent("code.style.migration", EventFields.Boolean("per_project_code_style"), EventFields.Boolean("clang_format_enabled"))

  override fun getGroup(): EventLogGroup = GROUP
}
