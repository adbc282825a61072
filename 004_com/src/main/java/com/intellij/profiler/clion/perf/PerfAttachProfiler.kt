/*
 * Attaches the perf profiler to an already running local process chosen by its ProcessInfo.
 * attachProfiler proceeds only on Linux: it resolves the environment host for the project, checks
 * perf settings and then kernel variables, and hands the target to PerfUtils to start recording. A
 * failed check or another OS yields a rejected promise instead of a thrown exception.
 */
package com.intellij.profiler.clion.perf

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.clion.NativeTargetProcess
import com.intellij.profiler.clion.ProfilerEnvironmentHostProvider
import com.intellij.profiler.clion.profilerMessage
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.rejectedPromise

class PerfAttachProfiler(processInfo: ProcessInfo) : XLocalAttachProfiler {
  private val profilerDisplayName: String = "Perf profiler"
  private val targetProcess: NativeTargetProcess = NativeTargetProcess(processInfo)

  override fun getTargetProcess(): NativeTargetProcess = targetProcess

  override fun getProfilerDisplayName(): String = profilerDisplayName

  override fun attachProfiler(project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
    if (SystemInfo.isLinux) {
      val host = ProfilerEnvironmentHostProvider.getEnvironmentHost(project)
      // Each validator returns an error or null. The first non-null error rejects the promise, and
      // the later steps are skipped.
      PerfUtils.validatePerfSettings(host, project)?.let { return rejectedPromise(it) }
      PerfUtils.validateKernelVariables(host, project)?.let { return rejectedPromise(it) }
      return PerfUtils.attachPerfProfiler(getTargetProcess() as AttachableTargetProcess, PerformInBackgroundOption.DEAF, host, project)
    }
    else {
      return rejectedPromise(AttachFailedException(profilerMessage("profiler.exception.not.supported.so")))
    }
  }
}
