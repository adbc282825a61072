// Stand-in for the profiler plug-in's built-in DTrace profiler configuration.
package com.intellij.profiler.dtrace

import com.intellij.profiler.LegacyBridgeProfilerConfiguration

val legacyDTraceProfilerConfiguration: LegacyBridgeProfilerConfiguration = LegacyBridgeProfilerConfiguration("legacy.dtrace", "DTrace")
