/*
 * Activates the CLion build tool window only for build events whose configuration is a CMake
 * configuration or a CMake explicit-target configuration, and declines every other event.
 */
package com.jetbrains.cidr.cpp.execution.build

import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeExplicitTargetConfiguration
import com.jetbrains.cidr.execution.build.CidrBuildEvent

class CMakeBuildToolWindowActivatorContributor : CLionBuildToolWindowActivator.Contributor {
  override fun shouldActivate(event: CidrBuildEvent): Boolean {
    val buildConfiguration = event.buildConfiguration
    return buildConfiguration is CMakeConfiguration || buildConfiguration is CMakeExplicitTargetConfiguration
  }
}
