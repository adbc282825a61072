/*
 * Playback command named captureIndexingMetrics that records no metrics: running it only posts a
 * fixed informational message to the playback context, tagged with the script line.
 */
package com.jetbrains.cidr.radler.performance

import com.intellij.openapi.ui.playback.PlaybackContext
import com.jetbrains.performancePlugin.commands.PerformanceCommandCoroutineAdapter

class RadCaptureIndexingMetricsCommand(text: String, line: Int) : PerformanceCommandCoroutineAdapter(text, line) {
  override fun getName(): String = NAME

  override suspend fun doExecute(context: PlaybackContext) {
    context.message("No specific memory metrics for backend yet", line)
  }

  companion object {
    const val NAME: String = "captureIndexingMetrics"
    /**
     * PREFIX joins CMD_PREFIX with NAME, so renaming NAME also changes the prefixed command text.
     */
    const val PREFIX: String = CMD_PREFIX + NAME
  }
}
