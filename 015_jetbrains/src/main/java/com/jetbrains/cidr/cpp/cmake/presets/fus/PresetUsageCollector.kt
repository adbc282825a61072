/*
 * Reports how many CMake profiles in a project come from presets, and how many of those are
 * enabled, as one metric of the "number" event. getMetrics reads the workspace settings, so the
 * collector asks for read access.
 */
package com.jetbrains.cidr.cpp.cmake.presets.fus

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

class PresetUsageCollector : ProjectUsagesCollector() {
  override fun requiresReadAccess(): Boolean = true

  override fun getMetrics(project: Project): Set<MetricEvent> {
    val profiles = CMakeWorkspace.getInstance(project).settings.profiles
    // Both figures use this preset-derived subset, so enabled never exceeds total.
    val presets = profiles.filter { it.fromPreset }
    return hashSetOf(EVENT.metric(
      presets.size,
      presets.filter { it.enabled }.size))
  }

  override fun getGroup(): EventLogGroup = GROUP

  companion object {
    private val GROUP = EventLogGroup("cmake.presets", 4)

    @JvmField
    val EVENT: EventId2<Int, Int> = GROUP.registerEvent("number", EventFields.RoundedInt("total"), EventFields.Int("enabled"))
  }
}
