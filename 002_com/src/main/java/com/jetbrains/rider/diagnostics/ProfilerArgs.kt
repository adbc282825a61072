/*
 * Groups the snapshot kind with optional extra argument text and a global-tool flag, which default
 * to empty text and false.
 */
package com.jetbrains.rider.diagnostics

import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler

data class ProfilerArgs(
    val kind: DotnetSelfProfiler.SnapshotKind,
    val additionalArgs: String = "",
    val useGlobalTool: Boolean = false
)
