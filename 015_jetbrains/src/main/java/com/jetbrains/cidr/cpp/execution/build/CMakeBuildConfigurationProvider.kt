/*
 * Supplies build and clean targets to the generic CIDR build machinery, based on the project's
 * selected CLion run configuration and selected build profile. The list methods share one private
 * lookup and return empty lists when either selection is missing. The has-methods check the same
 * two selections and also require an initialized CMake workspace.
 */
package com.jetbrains.cidr.cpp.execution.build

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeRunConfigurationUtil
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.CidrRunConfigurationUtil
import com.jetbrains.cidr.execution.build.CidrBuildConfigurationProvider

class CMakeBuildConfigurationProvider : CidrBuildConfigurationProvider {

  /**
   * Yields null unless both a CLionRunConfiguration and a build profile are selected; only then
   * are they combined into a build-and-run pair.
   */
  private fun getBuildAndRunConfigurations(project: Project): CMakeAppRunConfiguration.BuildAndRunConfigurations? {
    val configuration = CidrRunConfigurationUtil.getSelectedRunConfiguration(project, CLionRunConfiguration::class.java)
    val target = CMakeAppRunConfiguration.getSelectedBuildProfile(project)
    if (configuration != null && target != null) {
      return CMakeRunConfigurationUtil.getBuildAndRunConfigurations(configuration, target)
    }
    return null
  }

  override fun getBuildableConfigurations(project: Project): List<CidrBuildConfiguration> {
    val buildAndRunConfigurations = getBuildAndRunConfigurations(project) ?: return emptyList()
    return CMakeBuild.getBuildableElements(buildAndRunConfigurations)
  }

  override fun getCleanableConfigurations(project: Project): List<CidrBuildConfiguration> {
    val buildAndRunConfigurations = getBuildAndRunConfigurations(project) ?: return emptyList()
    // Cleaning covers only the pair's build configuration, unlike building, which uses
    // CMakeBuild's list of buildable elements.
    return listOf(buildAndRunConfigurations.buildConfiguration)
  }

  override fun hasBuildableConfigurations(project: Project): Boolean {
    return CMakeWorkspace.getInstance(project).isInitialized
           && CidrRunConfigurationUtil.getSelectedRunConfiguration(project, CLionRunConfiguration::class.java) != null
           && CMakeAppRunConfiguration.getSelectedBuildProfile(project) != null
  }

  /**
   * Cleaning is offered under exactly the same conditions as building.
   */
  override fun hasCleanableConfigurations(project: Project): Boolean {
    return hasBuildableConfigurations(project)
  }
}
