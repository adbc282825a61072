package com.intellij.profiler.clion

import com.intellij.execution.ExecutionException
import com.intellij.openapi.project.Project
import com.intellij.profiler.clion.dtrace.DTraceProfilerSettings

/** The problem of the DTrace profiler's settings that stops it from sampling, or null: its script needs a rate above zero. */
fun validateDTraceSettings(@Suppress("UNUSED_PARAMETER") project: Project): ExecutionException? {
  val frequency = DTraceProfilerSettings.instance.state.samplingFrequency
  return if (frequency > 0) null else ExecutionException("The DTrace sampling frequency must be above zero (Settings | CPU Profiler | DTrace), not $frequency")
}
