package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

/** The handshake finished first: its answer is the result. */
internal class DotnetSelfProfilerDotTraceProfilingSessionDisconnectClosure2x1x1 : suspend (Boolean) -> Boolean {
  override suspend fun invoke(saved: Boolean): Boolean = saved
}
