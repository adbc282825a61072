/*
 * Wraps a single pending detector result as a suspending block over a CoroutineScope. The scope
 * argument is never used.
 */
package com.jetbrains.cidr.meson.ui.executable

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CompletableFuture

/**
 * Blocks until the detector's result is available and returns it.
 */
@Suppress("UnstableApiUsage")
internal class MesonVersionDetectorCompanionDetectVersionResultClosure(
  private val detectorResult: CompletableFuture<MesonExternalToolConfigurable.VersionDetectionResult>,
) : suspend (CoroutineScope) -> MesonExternalToolConfigurable.VersionDetectionResult {
  /**
   * get() blocks rather than suspends. If the future failed, get() throws, so no result is
   * returned.
   */
  override suspend fun invoke(scope: CoroutineScope): MesonExternalToolConfigurable.VersionDetectionResult {
    return detectorResult.get()
  }
}
