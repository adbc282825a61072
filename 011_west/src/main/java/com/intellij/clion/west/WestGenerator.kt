/*
 * Runs a West build in place of the plain CMake generation step. runCMakeGenerator collects the
 * profile's options, environment and listener into CMake runner-step parameters and passes them
 * through the inherited runner steps. The resulting parameters go to WestRunner.runWestBuild,
 * whose output is returned as the generation result. The project-wide West settings are read only
 * to compare toolchain names.
 */
package com.intellij.clion.west

import com.intellij.clion.west.settings.WestSettings
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeRunner
import com.jetbrains.cidr.cpp.cmake.CMakeRunnerStep
import com.jetbrains.cidr.cpp.cmake.model.CMakeGenerator
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import java.io.File
import java.nio.charset.Charset

class WestGenerator(
  project: Project,
  projectDir: File,
  parameters: List<CMakeGeneratorParameters>,
  preferredEncoding: String?,
  defaultCharset: Charset,
) :
  CMakeGenerator(project, projectDir, parameters, preferredEncoding, defaultCharset) {
  override fun runCMakeGenerator(
    parameters: CMakeGeneratorParameters,
    extraOptions: MutableList<String>,
  ): CMakeRunner.CMakeOutput {
    // The profile's own additional options come first and the caller's extra options are appended
    // after them.
    val commandLineOptions = parameters.additionalOptions + extraOptions
    val profileToolchainName = parameters.environment.toolchain.name
    val westStateToolchainName = WestSettings.getInstance(myProject).state.toolchainName
    // A null toolchain name in the West settings accepts any profile toolchain. A mismatch is only
    // logged with a captured stack trace, and the build still goes ahead.
    if (profileToolchainName != westStateToolchainName && westStateToolchainName != null) {
      logger<WestGenerator>().error(
        "West toolchain names were mismatched: expected '$westStateToolchainName', but was '$profileToolchainName'",
        Throwable().fillInStackTrace()
      )
    }
    // The lambda hands each process handler it is given to the profile's listener.
    val cmakeRunnerStepParameters = CMakeRunnerStep.Parameters(parameters.environment,
                                                               myProjectDir.toPath(),
                                                               parameters.generationDir.toPath(),
                                                               commandLineOptions,
                                                               parameters.passSystemEnvironment,
                                                               parameters.additionalEnvironment,
                                                               { handler: ProcessHandler -> parameters.listener.attachTo(handler) },
                                                               true)
    cmakeRunnerStepParameters.putUserData(CMakeRunnerStep.Parameters.PROFILE_NAME, parameters.profileName)
    cmakeRunnerStepParameters.putUserData(CMakeRunnerStep.Parameters.TRY_TO_RESOLVE_CMAKE_ERROR, true)
    // The parameters returned by the runner steps, not the ones built above, are what the West
    // build receives.
    val stepParameters = executeRunnerSteps<CMakeRunnerStep.Parameters>(cmakeRunnerStepParameters)
    return WestRunner.runWestBuild(myProject, stepParameters)
  }
}
