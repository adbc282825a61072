/*
 * Runs a local run configuration under a DTrace-based profiler, but only for the "ProfilerRunner"
 * runner id. Before launch, patchCommandLine rejects remote hosts and invalid DTrace settings and
 * injects a starter library through DYLD_INSERT_LIBRARIES. Once the process exists,
 * attachToProcess gets its pid and attaches the DTrace profiler process in the background. On
 * success it signals the target tree and opens a profiler tab; if the attach fails, the launched
 * process is stopped.
 */
package com.intellij.profiler.clion

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.impl.ExecutionManagerImpl
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.UnixProcessManager
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.clion.dtrace.CPPDTraceProfilerProcess
import com.intellij.profiler.dtrace.legacyDTraceProfilerConfiguration
import com.intellij.profiler.installErrorHandlers
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.util.system.CpuArch
import java.io.File

class DTraceProfilerConfigurationExtension : ProfilerConfigurationExtension {
  /**
   * Claims every configuration; the real gating is in isEnabledFor.
   */
  override fun isApplicableFor(configuration: RunConfiguration): Boolean = true

  override fun isEnabledFor(configuration: RunConfiguration,
                            environmentHost: ProfilerEnvironmentHost,
                            runnerSettings: RunnerSettings?): Boolean {
    // Enabled only when all three hold: the configuration passes the compatibility check, DTrace
    // is usable on this machine, and the project's environment host is not remote.
    return ProfilerRunChecker.isProfilerCompatible(configuration) &&
           ProfilerRunChecker.isDTraceProfilerCanBeUsed() &&
           !environmentHost.isRemote(configuration.project)
  }

  override fun patchCommandLine(configuration: RunConfiguration, environmentHost: ProfilerEnvironmentHost, runnerSettings: RunnerSettings?,
                                cmdLine: GeneralCommandLine, runnerId: String, holder: UserDataHolder) {
    // Any other runner id leaves the command line untouched, so only profiling launches get the
    // starter library.
    if ("ProfilerRunner" != runnerId) {
      return
    }

    if (environmentHost.isRemote(configuration.project)) {
      throw ExecutionException(profilerMessage("profiler.remote.unsupported"))
    }

    // validateDTraceSettings returns a failure instead of throwing it, and a non-null result
    // aborts the launch here.
    validateDTraceSettings(configuration.project)?.let { throw it }

    val processStarterLib = profilerStarterPath()
    // Checked before launch so that a missing library fails the run with its absolute path in the
    // message.
    if (!processStarterLib.exists()) {
      throw ExecutionException(
        profilerMessage("profiler.exception.cannot.find.process.starter", processStarterLib.absolutePath))
    }

    cmdLine.withEnvironment(DYLD_INSERT_LIBRARIES, processStarterLib.absolutePath)
  }

  override fun attachToProcess(configuration: RunConfiguration,
                               handler: ProcessHandler,
                               environmentHost: ProfilerEnvironmentHost,
                               runnerSettings: RunnerSettings?,
                               runnerId: String,
                               holder: UserDataHolder) {
    val project = configuration.project
    // Uses the same runner and remote filters as patchCommandLine, but a remote host returns
    // quietly here instead of throwing.
    if ("ProfilerRunner" != runnerId) {
      return
    } else if (environmentHost.isRemote(project)) {
      return
    }

    // Only a BaseProcessHandler exposes the underlying java Process; any other handler type fails
    // the run.
    val targetProcess = (handler as? BaseProcessHandler<*>)?.process
                        ?: throw ExecutionException(profilerMessage("profiler.exception.cannot.detect.target.process"))

    val configurationTypeId = legacyDTraceProfilerConfiguration.configurationTypeId
    ProfilerUsageTriggerCollector.logRecordingStarted(project, configurationTypeId, configuration.type.id)

    // Process.pid() can throw UnsupportedOperationException, which is reported with the same
    // message as an undetectable process; the Long pid is narrowed with toInt.
    val pid = try {
      targetProcess.pid().toInt()
    }
    catch (ignored: UnsupportedOperationException) {
      throw ExecutionException(profilerMessage("profiler.exception.cannot.detect.target.process"))
    }

    val namedProcess = NativeTargetProcess(pid, configuration.name)
    // Attaches in the background with 10000 as the timeout argument; errors go to
    // installErrorHandlers and also stop the launched process through ExecutionManagerImpl.
    CPPDTraceProfilerProcess.attach(namedProcess, PerformInBackgroundOption.ALWAYS_BACKGROUND, 10000, project)
      .installErrorHandlers(project)
      .onError { ExecutionManagerImpl.stopProcess(handler) }
      .onSuccess { profilerProcess ->
        // Profiler is attached: signal the target process tree.
        UnixProcessManager.sendSigIntToProcessTree(targetProcess)

        ProfilerToolWindowManager.getInstance(project).addProfilerProcessTab(profilerProcess)
      }
  }

  companion object {
    private const val DYLD_INSERT_LIBRARIES = "DYLD_INSERT_LIBRARIES"

    private fun profilerStarterPath(): File {
      // "aarch64" on Arm64 and "x64" on every other architecture.
      val arch = if (CpuArch.isArm64()) "aarch64" else "x64"
      // When running from sources the library sits under the home path's CIDR/clion/bin tree; in
      // an installed build it sits under the bin path, e.g.
      // profiler/mac/aarch64/libosx-starter.dylib on Arm64.
      return if (PluginManagerCore.isRunningFromSources()) {
        File(PathManager.getHomePath(), "CIDR/clion/bin/profiler/mac/${arch}/libosx-starter.dylib")
      }
      else {
        File(PathManager.getBinPath(), "profiler/mac/${arch}/libosx-starter.dylib")
      }
    }
  }
}
