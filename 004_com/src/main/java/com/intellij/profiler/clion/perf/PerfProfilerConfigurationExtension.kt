/*
 * Makes run configurations launched by the profiler runner execute under perf record, then
 * registers the recording with the profiler tool window. patchCommandLine and attachToProcess must
 * be called in that order with the same UserDataHolder. The first validates the environment,
 * rewrites the command line and stores the perf output path under PERF_OUTPUT_FILE_KEY; the second
 * reads that path back to build a PerfProfilerProcess. Both ignore other runner ids and rule out
 * WSL 1 and local Windows toolchains, but only patchCommandLine reports these as errors.
 */
package com.intellij.profiler.clion.perf

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.UserDataHolder
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.clion.NamedTargetProcess
import com.intellij.profiler.clion.ProfilerConfigurationExtension
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.clion.ProfilerRunChecker
import com.intellij.profiler.clion.profilerMessage
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.util.text.nullize
import java.nio.file.Path

class PerfProfilerConfigurationExtension : ProfilerConfigurationExtension {
  override fun isApplicableFor(configuration: RunConfiguration): Boolean = true

  override fun isEnabledFor(configuration: RunConfiguration, environmentHost: ProfilerEnvironmentHost, runnerSettings: RunnerSettings?): Boolean {
    if (!ProfilerRunChecker.isProfilerCompatible(configuration) || !ProfilerRunChecker.isPerfProfilerCanBeUsed()) return false
    // On macOS perf is offered only for a remote host; other systems pass once the two checks
    // above succeed.
    if (SystemInfo.isMac && !environmentHost.isRemote(configuration.project)) return false
    return true
  }

  override fun patchCommandLine(configuration: RunConfiguration,
                                environmentHost: ProfilerEnvironmentHost,
                                runnerSettings: RunnerSettings?,
                                cmdLine: GeneralCommandLine,
                                runnerId: String,
                                holder: UserDataHolder) {
    if ("ProfilerRunner" != runnerId) return
    val project: Project = configuration.project

    if (isUnsupportedWSL(environmentHost, project)) {
      throw ExecutionException(profilerMessage("perf.profiler.wsl.not.support"))
    }

    if (isUnsupportedToolchain(environmentHost, project)) {
      throw ExecutionException(profilerMessage("perf.profiler.windows.selected.toolchain.not.support"))
    }

    // Shadows the configuration parameter: from here on, configuration means the global perf
    // settings state, not the run configuration.
    val configuration = PerfProfilerSettings.getInstance().state

    // Validation runs before the command line is changed, so a failing check leaves cmdLine
    // unmodified.
    PerfUtils.validatePerfSettings(environmentHost, project)?.let { throw it }
    PerfUtils.validateKernelVariables(environmentHost, project)?.let { throw it }

    // nullize turns an empty output directory into null before it reaches createOutputFilePath. A
    // null executablePath is passed on as an empty string.
    val outputFileName: Path = PerfUtils.createOutputFilePath(configuration.outputDirectory.nullize(), environmentHost, project)
    addPerfStarter(cmdLine,
                   configuration.executablePath ?: "",
                   configuration.samplingFrequency,
                   configuration.defaultCmdArgs,
                   outputFileName, environmentHost, project)
    // attachToProcess depends on this entry; without it, attachToProcess throws the
    // cannot-get-output-file error.
    holder.putUserData(PERF_OUTPUT_FILE_KEY, outputFileName)
  }

  override fun attachToProcess(configuration: RunConfiguration,
                               handler: ProcessHandler,
                               environmentHost: ProfilerEnvironmentHost,
                               runnerSettings: RunnerSettings?,
                               runnerId: String,
                               holder: UserDataHolder) {
    if ("ProfilerRunner" != runnerId) {
      return
    }

    val project = configuration.project

    // Unsupported environments return quietly here instead of throwing.
    if (isUnsupportedWSL(environmentHost, project)) {
      return
    }

    if (isUnsupportedToolchain(environmentHost, project)) {
      return
    }

    if (handler !is BaseProcessHandler<*>) {
      throw ExecutionException(profilerMessage("profiler.exception.cannot.detect.target.process"))
    }
    else if (handler is KillableProcessHandler) {
      // A KillableProcessHandler is told to terminate the process softly when stopped, instead of
      // killing it outright.
      handler.setShouldKillProcessSoftly(true)
    }

    val outputFile = holder.getUserData(PERF_OUTPUT_FILE_KEY) ?: throw ExecutionException(profilerMessage("profiler.exception.cannot.get.output.file"))
    val perfProcess = PerfProfilerProcess(handler, NamedTargetProcess(configuration.name), outputFile, System.currentTimeMillis(), environmentHost, project)
    ProfilerUsageTriggerCollector.logRecordingStarted(project, perfProcess.profilerConfiguration.configurationTypeId, configuration.type.id)
    ProfilerToolWindowManager.getInstance(project).addProfilerProcessTab(perfProcess)
  }

  /**
   * Instance-level key shared by patchCommandLine and attachToProcess to pass the output path
   * through the holder.
   */
  private val PERF_OUTPUT_FILE_KEY = Key.create<Path>("perf.output")

  companion object {
    private fun isUnsupportedWSL(host: ProfilerEnvironmentHost, project: Project): Boolean {
      // WSL 2 or later is accepted, and a non-WSL host is never flagged here.
      return host.isWSL(project) && host.getWSLVersion(project) < 2
    }

    private fun isUnsupportedToolchain(host: ProfilerEnvironmentHost,
                                       project: Project): Boolean {
      return SystemInfo.isWindows && !host.isRemote(project)
    }

    // Rewrites commandLine in place and returns it. Example: exe ./app with args --x, frequency
    // 1000, default args [-g] and output out.data becomes perf record --freq=1000 -g -o out.data
    // ./app --x. The paths pass through host.getEnvPath, and perf is taken from perfPath.
    private fun addPerfStarter(commandLine: GeneralCommandLine,
                               perfPath: String,
                               samplingFrequency: Int,
                               defaultArgs: List<String>,
                               outputPath: Path,
                               host: ProfilerEnvironmentHost,
                               project: Project): GeneralCommandLine {
      // The original executable becomes the last argument of "perf record"
      commandLine.parametersList.prependAll(
        "record",
        "--freq=$samplingFrequency",
        *defaultArgs.toTypedArray(),
        "-o", host.getEnvPath(outputPath.toString(), project),
        host.getEnvPath(commandLine.exePath, project)
      )

      // Must follow prependAll, which reads the original exePath to place it among the perf
      // arguments.
      commandLine.exePath = host.getEnvPath(perfPath, project)
      return commandLine
    }
  }
}
