/*
 * Runs CMake directly to generate one profile's build directory. runCMakeGenerator gathers
 * command-line options, bundles them with the environment and directories into runner-step
 * parameters, passes those through executeRunnerSteps, then launches CMake. A private helper
 * decides whether a build-type option is added, reading the project's configure presets when the
 * generator spec is NONE_2.
 */
package com.jetbrains.cidr.cpp.cmake.model

import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.cmake.CMakeRunner
import com.jetbrains.cidr.cpp.cmake.CMakeRunnerStep
import com.jetbrains.cidr.cpp.cmake.presets.CMakePresetLoader
import com.jetbrains.cidr.cpp.cmake.presets.PresetParsingException
import com.jetbrains.cidr.cpp.cmake.presets.getPresetName
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeStatisticsCollector
import java.io.File
import java.nio.charset.Charset

class CMakePlainGenerator(
    project: Project,
    projectDir: File,
    parameters: List<CMakeGeneratorParameters>,
    preferredEncoding: String?,
    defaultCharset: Charset
) : CMakeGenerator(project, projectDir, parameters, preferredEncoding, defaultCharset) {
    @Throws(CMakeException::class)
    override fun runCMakeGenerator(
        parameters: CMakeGeneratorParameters,
        extraOptions: MutableList<String>
    ): CMakeRunner.CMakeOutput {
        // Profiles listed in ourEmulateCMakeExecutionErrorInProfiles fail here, before any options
        // are built or CMake starts.
        if (ourEmulateCMakeExecutionErrorInProfiles != null && ourEmulateCMakeExecutionErrorInProfiles.contains(parameters.profileName)) {
            throw EmulatedCMakeException("Emulated CMake error in " + parameters.profileName)
        }

        val commandLineOptions: MutableList<String> = ArrayList()
        val generator = parameters.generatorSpec
        // A build type is added only for single-configuration generators, and an empty option from
        // getBuildTypeOption is skipped.
        if (isNotMultiConfigByGeneratorWithPresetCheck(generator, parameters)) {
            val buildType = CMakeGeneratorUtils.getBuildTypeOption(parameters.buildType)
            if (!buildType.isEmpty()) {
                commandLineOptions.add(buildType)
            }
        }
        // Options keep this order: build type, then profile options, then the caller's extra
        // options, then generator parameters if needed.
        commandLineOptions.addAll(parameters.additionalOptions)
        commandLineOptions.addAll(extraOptions)

        CMakeGeneratorUtils.addGeneratorParametersIfNeeded(commandLineOptions, generator.asCommandLineOption())

        val cmakeVersion = parameters.cmakeVersion
        // -S/-B command line syntax requires CMake 3.13 or newer
        val useSBSyntax = cmakeVersion != null && cmakeVersion.versionNumber.isOrGreaterThan(3, 13)
        CMakeStatisticsCollector.logGenerator(myProject, generator, parameters.additionalOptions)
        var params = CMakeRunnerStep.Parameters(
            parameters.environment,
            myProjectDir.toPath(),
            parameters.generationDir.toPath(),
            commandLineOptions,
            parameters.passSystemEnvironment,
            parameters.additionalEnvironment,
            { handler: ProcessHandler -> parameters.listener.attachTo(handler) },
            useSBSyntax,
        )
        // Attached before executeRunnerSteps so the steps receive them with the rest of params.
        params.putUserData(CMakeRunnerStep.Parameters.PROFILE_NAME, parameters.profileName)
        params.putUserData(CMakeRunnerStep.Parameters.TRY_TO_RESOLVE_CMAKE_ERROR, true)

        // The returned Parameters object replaces params, so CMake runs with whatever the steps
        // produced.
        params = executeRunnerSteps(params)

        return CMakeRunner.runCMake(params)
    }

    /**
     * Single-configuration generators give true, and any other spec except NONE_2 gives false. For
     * NONE_2 with no preset name the result is true; otherwise the preset's generator decides.
     */
    private fun isNotMultiConfigByGeneratorWithPresetCheck(
        generator: CMakeGeneratorSpec,
        parameters: CMakeGeneratorParameters
    ): Boolean {

        if (CMakeGeneratorType.isSingleConfigurationGenerator(generator.generator)) return true
        if (generator != CMakeGeneratorSpec.NONE_2) return false

        val presetName = getPresetName(parameters.additionalOptions)
        if (presetName == null) return true

        val generatorName = try {
            val loader = myProject.service<CMakePresetLoader>()
            val schema = loader.loadProjectSchema()
            // An unknown preset name, or a preset without a generator, yields null, which is still
            // passed to fromGeneratorSpec.
            schema.configurePresetsMap[presetName]?.generator
        } catch (e: PresetParsingException) {
            // Preset parsing failures are rethrown as CMakeException, the type runCMakeGenerator
            // declares.
            throw CMakeException(CLionCMakeBundle.message("notification.title.failed.to.load.cmake.presets"), e)
        }

        val maybeGeneratorType = CMakeGeneratorType.fromGeneratorSpec(generatorName)
        return CMakeGeneratorType.isSingleConfigurationGenerator(maybeGeneratorType)
    }

}
