/*
 * Gives the profiler a CppProfilerEnvironmentHost built from the project's current toolchain
 * environment, as looked up by CLionMemoryProfileUtil.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.clion.profiling.memory.CLionMemoryProfileUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.clion.ProfilerEnvironmentHostProvider
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment

class CppProfilerEnvironmentHostProvider : ProfilerEnvironmentHostProvider {
  companion object {
    private val LOG = Logger.getInstance(CppProfilerEnvironmentHostProvider::class.java)
  }

  override fun getEnvironmentHost(project: Project): ProfilerEnvironmentHost {
    val environment = CLionMemoryProfileUtil.getEnvironment(project)

    // A missing environment does not fail here. A warning is logged and a host over a default
    // CidrToolEnvironment is returned, so callers never receive null.
    if (environment == null) {
      LOG.warn("Cannot get CidrToolEnvironment")
      return CppProfilerEnvironmentHost(CidrToolEnvironment())
    }

    return CppProfilerEnvironmentHost(environment)
  }
}
