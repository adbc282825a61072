package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

/** A memory snapshot has no stage to wait in: its stages need no action. */
internal class DotnetSelfProfilerCompanionGetMemorySnapshotClosure2 : suspend (DotnetSelfProfiler.ProfilingStatus) -> Unit {
  override suspend fun invoke(status: DotnetSelfProfiler.ProfilingStatus) {}
}
