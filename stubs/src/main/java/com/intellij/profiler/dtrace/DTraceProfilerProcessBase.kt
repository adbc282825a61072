// Stand-in for the profiler plug-in's DTrace session base: attaching runs `dtrace` with the script on the target's
// pid (DTrace is macOS's; where it is missing, the attach is rejected with the error of starting it).
package com.intellij.profiler.dtrace

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.sudo.SudoProcessHandler
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.io.File

abstract class DTraceProfilerProcessBase(
  project: Project, targetProcess: AttachableTargetProcess, val attachedTimestamp: Long, val process: SudoProcessHandler,
) : ProfilerProcess<AttachableTargetProcess>(project, targetProcess) {
  abstract fun createDumpParser(): FullDumpParser<BaseCallStackElement>

  abstract fun createProfilerData(builder: DummyCallTreeBuilder<BaseCallStackElement>): NewCallTreeOnlyProfilerData

  abstract fun createDumpWriter(data: NewCallTreeOnlyProfilerData): CollapsedProfilerDumpWriter<BaseCallStackElement>

  companion object {
    /** Starts `dtrace -p PID` with [script], its output in a new dump file, and makes the session of it. */
    fun <T : DTraceProfilerProcessBase?> attachBase(
      targetProcess: AttachableTargetProcess, backgroundOption: PerformInBackgroundOption, script: String,
      timeoutInMilliseconds: Int, project: Project, factory: (SudoProcessHandler, File) -> T,
    ): Promise<T> {
      val promise = AsyncPromise<T>()
      try {
        val dump = File.createTempFile("dtrace", ".txt")
        val handler = SudoProcessHandler(GeneralCommandLine("dtrace", "-q", "-p", targetProcess.pid.toString(), "-o", dump.path, "-n", script))
        val session = factory(handler, dump)
        handler.startNotify()
        promise.setResult(session)
      }
      catch (e: Exception) {
        promise.setError(e)
      }
      return promise
    }
  }
}
