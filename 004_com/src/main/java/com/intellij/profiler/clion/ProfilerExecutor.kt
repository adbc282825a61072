/*
 * Registers the Profiler executor with fixed ids, available for any project whenever
 * ProfilerRunChecker.canRun() is true.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerExecutorBase

class ProfilerExecutor : ProfilerExecutorBase() {
  companion object {
    const val EXECUTOR_ID = "Profiler"
  }

  override fun getId(): String = EXECUTOR_ID
  override fun getContextActionId() = "RunCPPProfiler"
  /**
   * The project argument is ignored, so availability is the same for every project.
   */
  override fun isApplicable(project: Project) = ProfilerRunChecker.canRun()
}
