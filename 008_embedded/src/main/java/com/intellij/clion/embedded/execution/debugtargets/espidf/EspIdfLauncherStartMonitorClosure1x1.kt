/*
 * Launches the ESP-IDF monitor run profile through the IDE's execution environment, using the
 * supplied executor and the launcher's project.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.execution.Executor
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import kotlinx.coroutines.CoroutineScope

/**
 * Builds an execution environment for the monitor run profile and executes it.
 */
internal class EspIdfLauncherStartMonitorClosure1x1(
  private val launcher: EspIdfLauncher,
  private val executor: Executor?,
  private val runProfile: EspIdfLauncherStartMonitorRunProfileClosure) : suspend (CoroutineScope) -> Unit {
  /**
   * Building and executing happen in one call, and the coroutine scope argument is not used.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    ExecutionEnvironmentBuilder
      .create(launcher.project, executor!!, runProfile)
      .buildAndExecute()
  }
}
