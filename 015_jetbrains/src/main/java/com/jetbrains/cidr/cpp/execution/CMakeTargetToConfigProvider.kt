package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.configurations.ConfigurationTypeBase
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget

/** Picks the run configuration type of a target (a test framework's, for a test target). */
interface CMakeTargetToConfigProvider {
  fun getConfigTypeByTargetType(target: CMakeTarget, helper: CMakeBuildConfigurationHelper): ConfigurationTypeBase?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<CMakeTargetToConfigProvider> = ExtensionPointName("com.intellij.cmake.targetToConfigProvider")
  }
}
