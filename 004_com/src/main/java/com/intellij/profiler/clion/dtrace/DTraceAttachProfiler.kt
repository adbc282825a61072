/*
 * Attaches DTrace CPU profiling to a running local process and wraps that process's info as a
 * native target.
 */
package com.intellij.profiler.clion.dtrace

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.clion.NativeTargetProcess
import com.intellij.profiler.clion.profilerMessage
import com.intellij.profiler.clion.validateDTraceSettings

import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.rejectedPromise

class DTraceAttachProfiler(processInfo: ProcessInfo) : XLocalAttachProfiler {
  private val targetProcess: NativeTargetProcess = NativeTargetProcess(processInfo)

  override fun getTargetProcess(): NativeTargetProcess = targetProcess

  override fun getProfilerDisplayName() = "DTrace profiler"

  override fun attachProfiler(project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
    return when {
      // Any system other than macOS is rejected with AttachFailedException before the settings are
      // checked.
      !SystemInfo.isMac -> rejectedPromise(AttachFailedException(profilerMessage("profiler.exception.not.supported.so")))
      else -> {
        // A non-null result from the settings validation becomes the rejection reason, so the
        // attach never starts.
        validateDTraceSettings(project)?.let {
          return rejectedPromise(it)
        }
        // Runs with the DEAF background option and a timeout of 10000 milliseconds, which is ten
        // seconds.
        CPPDTraceProfilerProcess.attach(targetProcess, PerformInBackgroundOption.DEAF, 10_000, project)
      }
    }
  }
}
