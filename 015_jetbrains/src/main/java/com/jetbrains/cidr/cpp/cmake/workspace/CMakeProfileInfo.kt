/*
 * Bundles a CMake profile with its effective generation directory, its resolved C++ environment
 * and the problems found while resolving it. collect first resolves every generation directory
 * inside one canceling read action. For each profile it then builds the environment through a
 * registered factory or the toolchain settings, overrides the MSVC toolset version from a
 * configure preset when the profile comes from presets, and optionally checks CMake.
 * getEnvironmentSafe later turns the recorded problems into an ExecutionException.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.execution.ExecutionException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.actions.OpenCMakeSettingsAction
import com.jetbrains.cidr.cpp.cmake.flavor.plain.isInitializedPlainCMakeProject
import com.jetbrains.cidr.cpp.cmake.presets.CMakePresetLoader
import com.jetbrains.cidr.cpp.cmake.presets.getPresetName
import com.jetbrains.cidr.cpp.cmake.presets.PresetParsingException
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.MSVC
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.io.File

data class CMakeProfileInfo(
  val profile: CMakeSettings.Profile,
  val generationDir: File,
  val environment: CPPEnvironment?,
  val environmentAndCMakeProblems: EnvironmentProblems
) {
  @Throws(ExecutionException::class)
  fun getEnvironmentSafe(alsoCheckCMake: Boolean): CPPEnvironment {
    // Problems are raised when the environment is missing, or whenever the caller also wants CMake
    // problems reported, even if an environment exists.
    if (environment == null || alsoCheckCMake) {
      environmentAndCMakeProblems.throwAsExecutionException()
    }
    return environment!!
  }

  companion object {
    @JvmStatic
    @JvmOverloads
    fun collect(
      project: Project,
      profiles: List<CMakeSettings.Profile>,
      checkIfEnvironmentFunctional: Boolean,
      workspace: CMakeWorkspace? = null
    ): List<CMakeProfileInfo> {
      val generationDirs = CMakeWorkspace.runReadActionCanceling(project) {
        CMakeSettings.getEffectiveProfileGenerationDirs(project, profiles, workspace)
      }
      // zip pairs profiles with directories by position, and the index becomes the profile id for
      // the single-profile collect; cancellation is checked before each profile.
      return profiles.zip(generationDirs).mapIndexed { profileIndex, (profile, effectiveGenerationDir) ->
        ProgressManager.checkCanceled()
        collect(project, profile, effectiveGenerationDir, profileIndex, checkIfEnvironmentFunctional, workspace)
      }
    }

    @JvmStatic
    @JvmOverloads
    fun collect(
      project: Project,
      profile: CMakeSettings.Profile,
      effectiveGenerationDir: File,
      profileId: Int? = null,
      checkIfEnvironmentFunctional: Boolean = false,
      workspace: CMakeWorkspace? = null
    ): CMakeProfileInfo {
      val workspace = workspace ?: CMakeWorkspace.getInstance(project)

      val environmentAndCMakeProblems = EnvironmentProblems()

      val environmentFactory = CMakeWorkspace.getEnvironmentFactory()
      val environment = if (environmentFactory == null) {
        // An initialized workspace that is not an initialized plain CMake project gets no fix;
        // otherwise problems carry an action opening this profile in the CMake settings, using
        // index 0 when no profile id was given.
        val fix = when (workspace.isInitialized && !isInitializedPlainCMakeProject(project)) {
          true -> null
          false -> Runnable { OpenCMakeSettingsAction.openProfile(project, profileId ?: 0) }
        }
        CPPToolchains.createCPPEnvironment(
          project, workspace.getProjectDir(workspace.getProjectPath()).toFile(),
          profile.toolchainName, environmentAndCMakeProblems, checkIfEnvironmentFunctional, fix
        )
      }
      else {
        environmentFactory(project, profile, environmentAndCMakeProblems, checkIfEnvironmentFunctional)
      }

      // overwrite environment after assembling using new presets schema when appropriate
      if (workspace.isInitialized &&
          profile.fromPreset &&
          environment != null &&
          environment.toolSet.isMSVC
      ) {
        // The preset name comes from the profile's generation options, and that configure preset's
        // archAndVersion, when present, replaces toolsVersion on the environment's own MSVC
        // toolset.
        val presetName = CMakeSettings.getOptionsList(profile.generationOptions).getPresetName()
        try {
          val loader = project.getService(CMakePresetLoader::class.java)
          val presets = loader.loadProjectSchema()
          val archAndToolset = presets.configurePresetsMap[presetName]?.archAndVersion
          if (archAndToolset != null) {
            val customizedMsvcToolset = (environment.toolSet as? MSVC)
            customizedMsvcToolset?.apply { toolsVersion = archAndToolset }
          }
        }
        catch (e: PresetParsingException) {
          // An invalid presets file only logs a warning, and the environment keeps the version it
          // was built with.
          Logger.getInstance(CMakeProfileInfo::class.java).warn("Invalid presets state, can't apply it", e)
        }
      }

      // CMake itself is validated only on request, with its problems added to the same list stored
      // in the result.
      if (checkIfEnvironmentFunctional) {
        environment?.getCMakeChecked(project, environmentAndCMakeProblems)
      }
      return CMakeProfileInfo(profile, effectiveGenerationDir, environment, environmentAndCMakeProblems)
    }
  }
}
