package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

// Waits until the workspace processor has finished processing the project.
internal class CppFileRunConfigurationGetStateGetRunFileAndEnvironmentClosure1x1(
  private val state: CppFileRunConfigurationState,
) : suspend CoroutineScope.() -> Unit {
  /**
   * Suspends until the project's workspace processor finishes, so the caller can go on once
   * processing is done.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    val processor = state.project.service<CppFileWorkspaceProcessor>()
    processor.awaitProcessing()
  }
}
