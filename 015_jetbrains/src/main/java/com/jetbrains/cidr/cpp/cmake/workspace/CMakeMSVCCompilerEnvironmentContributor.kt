/*
 * Sets the MSVC toolset version of a CMake profile's environment from the version of the C++
 * compiler that the CMake configuration reports. When the environment is not MSVC or the registry
 * flag is off, the input comes back unchanged; otherwise a clone is returned.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.MSVC
import com.jetbrains.cidr.cpp.toolchains.msvc.MSVCCompilerToVersionCacheService
import com.jetbrains.cidr.lang.CLanguageKind

class CMakeMSVCCompilerEnvironmentContributor : CMakeCompilerEnvironmentContributor {
  override fun contribute(
    project: Project,
    cMakeProfileInfo: CMakeProfileInfo,
    environment: CPPEnvironment,
    cmakeConfig: CMakeConfiguration
  ): CPPEnvironment {
    if (!environment.isMSVC || !Registry.`is`("clion.msvc.detect.toolset.from.compiler")) return environment
    // Changes go to a clone, so the caller's environment keeps its previous toolsVersion.
    val newEnvironment = environment.clone()
    val msvc = newEnvironment.toolSet as MSVC
    val service = ApplicationManager.getApplication().getService(MSVCCompilerToVersionCacheService::class.java)
    if (cmakeConfig.supportedLanguages.contains(CLanguageKind.CPP)) {
      val settings = cmakeConfig.getSettings(CLanguageKind.CPP)
      val compiler = settings?.compilerExecutable
      // Without C++ settings or a compiler executable, the clone is returned with its version
      // untouched.
      if (compiler != null) {
        val path = compiler.absolutePath
        val version = service.getCompilerVersion(path)
        msvc.toolsVersion = version
      }
    }
    return newEnvironment
  }
}
