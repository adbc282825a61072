package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

/** Adjusts the environment a configuration's compiler runs in (the MSVC toolset version its compiler has...). */
interface CMakeCompilerEnvironmentContributor {
  fun contribute(project: Project, cMakeProfileInfo: CMakeProfileInfo, environment: CPPEnvironment, cmakeConfig: CMakeConfiguration): CPPEnvironment

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<CMakeCompilerEnvironmentContributor> = ExtensionPointName("com.intellij.cmake.compilerEnvironmentContributor")
  }
}
