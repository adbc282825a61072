/*
 * Runs profiles under the executor with id "Profiler" and starts their state through the IDE's
 * execution manager.
 */
package com.intellij.profiler.clion

import com.intellij.execution.ExecutionManager
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.runners.executeState

internal class ProfilerRunner : ProgramRunner<RunnerSettings?> {
  override fun getRunnerId(): String {
    return RUNNER_ID
  }

  override fun canRun(executorId: String, profile: RunProfile): Boolean {
    // The executor id must match exactly. The profile check passes only if a single
    // ProfilerRunChecker extension both has perf or DTrace usable and accepts the profile.
    return "Profiler" == executorId && ProfilerRunChecker.canRun(profile)
  }

  override fun execute(environment: ExecutionEnvironment) {
    ExecutionManager.getInstance(environment.project).startRunProfile(environment) { state ->
      executeState(state, environment, this)
    }
  }

  companion object {
    const val RUNNER_ID: String = "ProfilerRunner"
  }
}
