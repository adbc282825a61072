package com.jetbrains.cidr.cpp.execution

import com.intellij.openapi.roots.ProjectModelBuildableElement
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

/** A profile's configuration built for a target named explicitly (all, install, clean...); null: the configuration's own. */
data class CMakeExplicitTargetConfiguration(val cmakeConfiguration: CMakeConfiguration, val explicitBuildTargetName: String?) :
  ProjectModelBuildableElement {
  override fun toString(): String = "$explicitBuildTargetName/${cmakeConfiguration.profileName}"
}
