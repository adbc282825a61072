package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import kotlinx.coroutines.CoroutineScope

/** The disconnect handshake: get the snapshot, then disconnect; gives whether the snapshot was saved. */
internal class DotnetSelfProfilerDotTraceProfilingSessionDisconnectDisconnectTaskClosure2x1(
  private val session: DotnetSelfProfiler.DotTraceProfilingSession
) : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean = session.disconnectAndWait()
}
