/*
 * Builds the execution target list for a run configuration by mapping each build profile name to a
 * CMakeBuildProfileExecutionTarget. Profile names come from the application configuration itself,
 * from a compound configuration queried with a CMake context, or from the project for CMake list
 * configurations. Each lookup runs inside runReadAction.
 */
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.ExecutionTarget
import com.intellij.execution.ExecutionTargetProvider
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.compound.CMakeCompoundConfigurationContext
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfiguration
import com.jetbrains.cidr.cpp.execution.debugger.CMakeListRunConfiguration

class CMakeExecutionTargetProvider: ExecutionTargetProvider() {
  override fun getTargets(
    project: Project,
    settings: RunConfiguration
  ): List<ExecutionTarget> {
    // Type checks run in order, and the first matching branch returns, so later branches never see
    // that configuration.
    if (settings is CMakeAppRunConfiguration) {
      return runReadAction {
        settings.buildProfiles.map { CMakeBuildProfileExecutionTarget(it) }
      }
    }
    if (settings is CidrCompoundRunConfiguration) {
      return runReadAction {
        // A fresh CMakeCompoundConfigurationContext is built on every call.
        settings.getBuildProfiles(CMakeCompoundConfigurationContext()).map { CMakeBuildProfileExecutionTarget(it) }
      }
    }
    if (settings is CMakeListRunConfiguration) {
      return runReadAction {
        // The profiles here depend only on the project, not on the configuration instance.
        CMakeListRunConfiguration.getSupportedProfiles(project).map { CMakeBuildProfileExecutionTarget(it) }
      }
    }

    // Configurations of any other type get no build-profile targets.
    return emptyList()
  }
}
