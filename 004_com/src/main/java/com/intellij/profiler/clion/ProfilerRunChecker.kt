/*
 * Reports whether profiling is possible by asking every registered extension of the
 * profilerRunChecker extension point. Each companion query is true when at least one extension
 * answers true, so with no extensions registered every query is false.
 */
package com.intellij.profiler.clion

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.extensions.ExtensionPointName

interface ProfilerRunChecker {
  val isPerfProfilerCanBeUsed: Boolean
  val isDTraceProfilerCanBeUsed: Boolean
  fun isProfilerCompatible(configuration: RunProfile): Boolean
  fun canRun(profile: RunProfile): Boolean {
    return (isPerfProfilerCanBeUsed || isDTraceProfilerCanBeUsed) && isProfilerCompatible(profile)
  }

  companion object {
    val EP_NAME = ExtensionPointName<ProfilerRunChecker>("com.intellij.profiler.clion.profilerRunChecker")

    val isPerfProfilerCanBeUsed: Boolean
      @JvmName("perfProfilerCanBeUsed") get() = EP_NAME.extensionList.any { it.isPerfProfilerCanBeUsed }

    val isDTraceProfilerCanBeUsed: Boolean
      @JvmName("dTraceProfilerCanBeUsed") get() = EP_NAME.extensionList.any { it.isDTraceProfilerCanBeUsed }

    fun isPerfProfilerCanBeUsed(): Boolean = isPerfProfilerCanBeUsed

    fun isDTraceProfilerCanBeUsed(): Boolean = isDTraceProfilerCanBeUsed

    fun canRun(): Boolean = isPerfProfilerCanBeUsed || isDTraceProfilerCanBeUsed

    /**
     * One extension must have a usable profiler and also accept the profile. If one extension
     * offers perf and a different one accepts the profile, the result is still false.
     */
    fun canRun(profile: RunProfile) = EP_NAME.extensionList.any { it.canRun(profile) }
    fun isProfilerCompatible(configuration: RunProfile) = EP_NAME.extensionList.any { it.isProfilerCompatible(configuration) }
  }
}
