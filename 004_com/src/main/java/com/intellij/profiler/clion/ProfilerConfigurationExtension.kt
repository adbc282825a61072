package com.intellij.profiler.clion

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.util.UserDataHolder

/**
 * A profiler's part in a run: whether it applies, how it changes the command line, and how it follows the started
 * process; values pass from one step to the next through the run's holder.
 */
interface ProfilerConfigurationExtension {
  fun isApplicableFor(configuration: RunConfiguration): Boolean

  fun isEnabledFor(configuration: RunConfiguration, environmentHost: ProfilerEnvironmentHost, runnerSettings: RunnerSettings?): Boolean

  fun patchCommandLine(configuration: RunConfiguration, environmentHost: ProfilerEnvironmentHost, runnerSettings: RunnerSettings?,
                       cmdLine: GeneralCommandLine, runnerId: String, holder: UserDataHolder)

  fun attachToProcess(configuration: RunConfiguration, handler: ProcessHandler, environmentHost: ProfilerEnvironmentHost,
                      runnerSettings: RunnerSettings?, runnerId: String, holder: UserDataHolder)
}
