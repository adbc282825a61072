package com.jetbrains.cidr.radler.performance

import com.intellij.idea.Host
import com.intellij.openapi.ui.playback.PlaybackContext
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.TimeUnit

// The provider and %waitForSymbols are on left-out.txt until 002's RadProjectModelHost comes in; their tests come back
// with them.
class RadPerformanceJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `captureIndexingMetrics only reports that there are no backend metrics`() {
    Host.start()
    val context = PlaybackContext(Host.openProject(dir))
    RadCaptureIndexingMetricsCommand(RadCaptureIndexingMetricsCommand.PREFIX, 3).execute(context).blockingGet(5, TimeUnit.SECONDS)
    assertEquals(listOf("No specific memory metrics for backend yet"), context.messages)
  }
}
