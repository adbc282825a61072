package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.process.OSProcessHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.job

/**
 * A dotTrace session on the profiler's process: attach (until the profiler says it started), wait for stop (the stage's
 * action returns when the user stops), then save the snapshot and disconnect; gives whether the snapshot was saved.
 * The session's process job is a child of this scope, so the profiler's failing exit fails the scope.
 */
internal class DotnetSelfProfilerDotTraceProfilingSessionCompanionStartSuccessClosure(
  private val progress: MutableSharedFlow<DotnetSelfProfiler.ProfilingStatus>,
  private val handler: OSProcessHandler
) : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean {
    val session = DotnetSelfProfiler.DotTraceProfilingSession(scope.coroutineContext.job, handler)
    progress.emit(DotnetSelfProfiler.ProfilingStatus.AttachToProcess)
    handler.startNotify()
    session.waitForStart()
    progress.emit(DotnetSelfProfiler.ProfilingStatus.WaitForStop)
    progress.emit(DotnetSelfProfiler.ProfilingStatus.SavingSnapshot)
    return session.disconnect()
  }
}
