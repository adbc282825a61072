package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import kotlinx.coroutines.Deferred

/**
 * The profiler's process ended first: the handshake's answer if it had one by then, else no snapshot (the handshake
 * is cancelled, as its markers will never come).
 */
internal class DotnetSelfProfilerDotTraceProfilingSessionDisconnectClosure2x1x2(
  private val disconnectTask: Deferred<Boolean>
) : suspend () -> Boolean {
  override suspend fun invoke(): Boolean {
    if (disconnectTask.isCompleted && !disconnectTask.isCancelled) return disconnectTask.await()
    disconnectTask.cancel()
    return false
  }
}
