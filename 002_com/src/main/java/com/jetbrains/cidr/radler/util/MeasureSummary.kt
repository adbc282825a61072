/*
 * Bundles native measurements with wall-clock duration, peak memory, and file and thread counts,
 * and renders them as a multi-line text report.
 */
package com.jetbrains.cidr.radler.util

import com.jetbrains.rider.model.RadMeasurements
import com.jetbrains.rider.model.RadNamedTimeSpan
import kotlin.time.Duration
import kotlin.time.DurationUnit

data class MeasureSummary(
    val nativeMeasurements: RadMeasurements,
    val duration: Duration,
    val peakMemoryBytes: Long,
    val originalFilesNumber: Int,
    val threadNumber: Int,
) {
  override fun toString() = buildString {
    appendLine("Processed $originalFilesNumber (${nativeMeasurements.filesNumber}) files using $threadNumber threads")

    appendLine("Total time: ${duration.toInt(DurationUnit.SECONDS)}s")
    // Dividing by 1024 twice with integer division truncates to whole mebibytes, so 3,000,000
    // bytes prints as 2M.
    appendLine("Peak memory: ${peakMemoryBytes / 1024 / 1024}M")
    // The resolved count is total refs minus unresolved refs.
    appendLine("Resolved ${nativeMeasurements.refsNumber - nativeMeasurements.unresolved} refs, failed to resolve ${nativeMeasurements.unresolved} refs")
    nativeMeasurements.operations.forEach { timing: RadNamedTimeSpan ->
      appendLine("${timing.title} took ${timing.duration.toInt(DurationUnit.MILLISECONDS)}ms")
    }
  }
}
