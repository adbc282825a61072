/*
 * Holds the CLion-side rules for which profilers may be used and which run configurations they
 * support.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.clion.CLionProfilerDisabler
import com.jetbrains.cidr.cpp.execution.coredump.CidrCoreDumpRunConfiguration
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration

object CppProfilerUtils {
  internal fun isPerfProfilerCanBeUsed(): Boolean {
    return true
  }

  /**
   * DTrace is allowed only on macOS, while perf is not restricted by platform here.
   */
  internal fun isDTraceProfilerCanBeUsed(): Boolean {
    return SystemInfo.isMac
  }

  /**
   * Returns false for GDB server and core dump configurations, or when any registered
   * CLionProfilerDisabler extension opts out; any() stops at the first extension that returns
   * true.
   */
  internal fun isCLionProfilerCompatible(configuration: RunProfile) =
    !(configuration is GdbServerRunConfiguration ||
      configuration is CidrCoreDumpRunConfiguration ||
      CLionProfilerDisabler.EP_NAME.extensionList.any { it.disableCLionProfilerFor(configuration) })
}
