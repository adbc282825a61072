/*
 * Limits profiler runs to CLion: a profile must pass the base check and also be a CidrRunProfile.
 * Tool availability and compatibility with the configuration are decided by CppProfilerUtils.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.execution.configurations.RunProfile
import com.intellij.profiler.clion.ProfilerRunChecker
import com.jetbrains.cidr.execution.CidrRunProfile

class CppProfilerRunChecker : ProfilerRunChecker {
  override fun canRun(profile: RunProfile) = super.canRun(profile) && profile is CidrRunProfile

  override val isPerfProfilerCanBeUsed get() = CppProfilerUtils.isPerfProfilerCanBeUsed()

  override val isDTraceProfilerCanBeUsed get() = CppProfilerUtils.isDTraceProfilerCanBeUsed()

  override fun isProfilerCompatible(configuration: RunProfile) = CppProfilerUtils.isCLionProfilerCompatible(configuration)
}
