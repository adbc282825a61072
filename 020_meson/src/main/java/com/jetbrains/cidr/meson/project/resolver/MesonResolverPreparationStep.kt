/*
 * The reload's first step creates the C/C++ environment of the toolchain named by the settings'
 * profile. Meson runs in this environment, and if it can't be created the reload fails.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.toolchains.EnvironmentProblems

/** Finds the environment of the profile's toolchain, which meson runs in. */
class MesonResolverPreparationStep : MesonResolverStep<CPPEnvironment>() {
  override val name: String = "prepare"

  override val displayName: String = MesonBundle.message("resolver.preparation.step.display.name")

  override suspend fun doExecute(resolverContext: MesonResolverContext): CPPEnvironment {
    // Collects the reasons environment creation gives when it returns null; their text becomes the
    // exception's message.
    val problems = EnvironmentProblems()
    return CPPToolchains.createCPPEnvironment(resolverContext.project, resolverContext.projectPath.toFile(),
                                              resolverContext.projectSettings.profile().toolchainName, problems, false, null)
           ?: throw MesonResolverException(problems.toString())
  }
}
