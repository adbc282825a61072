package com.intellij.profiler.clion.perf

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.nio.file.Files
import java.nio.file.Path

/** The checks, paths and attach of the perf profiler. */
object PerfUtils {
  /** An error when the perf executable of the settings is not set or not there. */
  fun validatePerfSettings(host: ProfilerEnvironmentHost, project: Project): ExecutionException? {
    val path = PerfProfilerSettings.getInstance().state.executablePath
    if (path.isNullOrBlank()) return ExecutionException("The perf executable is not set (Settings | CPU Profiler)")
    if (host.shouldCheckFilePathExist(project) && !Files.exists(host.getPath(path, project))) {
      return ExecutionException("perf is not found at $path (Settings | CPU Profiler)")
    }
    return null
  }

  /**
   * An error when the kernel of a local Linux host has no perf events at all; what the kernel settings allow is left to
   * perf, which tells its own error.
   */
  fun validateKernelVariables(host: ProfilerEnvironmentHost, project: Project): ExecutionException? {
    if (host.isRemote(project) || !host.shouldCheckFilePathExist(project)) return null
    if (Files.exists(host.getPath("/proc/sys/kernel/perf_event_paranoid", project))) return null
    return ExecutionException("The kernel has no perf events (/proc/sys/kernel/perf_event_paranoid is absent)")
  }

  /** A new data file for `perf record` in [outputDirectory], else in the host's temporary folder. */
  fun createOutputFilePath(outputDirectory: String?, host: ProfilerEnvironmentHost, project: Project): Path {
    val directory = outputDirectory?.let { host.getPath(it, project) } ?: host.getTempDirectory(project)
    Files.createDirectories(directory)
    return directory.resolve("perf-${System.currentTimeMillis()}.data")
  }

  /** Starts `perf record` on the running process; the recording is read when perf ends (stopped, or the process ended). */
  fun attachPerfProfiler(targetProcess: AttachableTargetProcess, backgroundOption: PerformInBackgroundOption, host: ProfilerEnvironmentHost,
                         project: Project): Promise<ProfilerProcess<AttachableTargetProcess>> {
    val promise = AsyncPromise<ProfilerProcess<AttachableTargetProcess>>()
    try {
      val settings = PerfProfilerSettings.getInstance().state
      val output = createOutputFilePath(settings.outputDirectory, host, project)
      val commandLine = GeneralCommandLine(host.getEnvPath(settings.executablePath, project), "record", "--freq=${settings.samplingFrequency}")
        .withParameters(settings.defaultCmdArgs)
        .withParameters("-o", host.getEnvPath(output.toString(), project), "-p", targetProcess.pid.toString())
      val handler = host.createProcessHandler(commandLine, project, captureProcessOutput = true)
      if (handler is KillableProcessHandler) handler.setShouldKillProcessSoftly(true)
      val process = PerfProfilerProcess(handler, targetProcess, output, System.currentTimeMillis(), host, project)
      ProfilerToolWindowManager.getInstance(project).addProfilerProcessTab(process)
      handler.startNotify()
      promise.setResult(process)
    }
    catch (e: Exception) {
      promise.setError(e)
    }
    return promise
  }
}
