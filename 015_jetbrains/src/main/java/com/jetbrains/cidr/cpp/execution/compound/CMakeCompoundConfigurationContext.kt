package com.jetbrains.cidr.cpp.execution.compound

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CMakeRunConfigurationType
import com.jetbrains.cidr.execution.BuildTargetData

/** The profiles of a CMake target (of all targets when none is given) for compound run configurations. */
class CMakeCompoundConfigurationContext : CidrCompoundConfigurationContext {
  override fun getBuildProfiles(project: Project, target: BuildTargetData?): List<String> {
    val helper = CMakeRunConfigurationType.getHelper(project)
    val configurations = target?.let { helper.findTarget(it) }?.buildConfigurations ?: helper.findAllProfileConfigurations()
    return configurations.map { it.profileName }.distinct()
  }
}
