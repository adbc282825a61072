/*
 * Adapts a list of pending detector results into a suspending block over a CoroutineScope. The
 * scope is not used, and get() blocks the calling thread rather than suspending.
 */
package com.jetbrains.cidr.meson.ui.executable

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CompletableFuture

/**
 * Blocks until the first detector's result is available and returns it.
 */
@Suppress("UnstableApiUsage")
internal class MesonVersionDetectorCompanionDetectVersionClosure4(
  private val detectorResults: List<CompletableFuture<MesonExternalToolConfigurable.VersionDetectionResult>>,
) : suspend (CoroutineScope) -> MesonExternalToolConfigurable.VersionDetectionResult {
  /**
   * Only index 0 is read, and any later futures are ignored. An empty list throws
   * IndexOutOfBoundsException.
   */
  override suspend fun invoke(scope: CoroutineScope): MesonExternalToolConfigurable.VersionDetectionResult {
    return detectorResults[0].get()
  }
}
