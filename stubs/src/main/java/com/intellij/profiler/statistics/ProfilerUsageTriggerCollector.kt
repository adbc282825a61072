// Stand-in for the profiler plug-in's usage statistics (printed as [fus]).
package com.intellij.profiler.statistics

import com.intellij.openapi.project.Project

object ProfilerUsageTriggerCollector {
  fun logRecordingStarted(project: Project, profilerConfigurationTypeId: String, runConfigurationTypeId: String) {
    println("[fus] profiler recording started: $profilerConfigurationTypeId, run configuration $runConfigurationTypeId")
  }
}
