/*
 * Wraps a fixed set of meson parameters as a suspending block, so the run can be started later in
 * whatever scope the caller provides.
 */
package com.jetbrains.cidr.meson.ui.executable

import com.jetbrains.cidr.meson.instance.MesonRunner
import com.jetbrains.cidr.meson.instance.runMesonAsync
import kotlinx.coroutines.CoroutineScope

/**
 * Runs meson with the given parameters in the receiving scope.
 */
@Suppress("UnstableApiUsage")
internal class MesonVersionDetectorCompanionDetectVersionMesonRunClosure(
  private val mesonParameters: MesonRunner.Parameters,
) : suspend (CoroutineScope) -> MesonRunner.MesonRun {
  /**
   * The call uses the scope passed to invoke, not one captured at construction, so the caller
   * controls the run's lifetime.
   */
  override suspend fun invoke(scope: CoroutineScope): MesonRunner.MesonRun {
    return runMesonAsync(scope, mesonParameters)
  }
}
