package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.ExecutionTarget

object CMakeRunConfigurationUtil {
  /** What a CMake application configuration builds and runs in the profile the target stands for, or null. */
  @JvmStatic
  fun getBuildAndRunConfigurations(configuration: CLionRunConfiguration<*, *>, target: ExecutionTarget): CMakeAppRunConfiguration.BuildAndRunConfigurations? {
    val profileName = CMakeBuildProfileExecutionTarget.getProfileName(target) ?: return null
    return (configuration as? CMakeAppRunConfiguration)?.getBuildAndRunConfigurations(profileName)
  }
}
