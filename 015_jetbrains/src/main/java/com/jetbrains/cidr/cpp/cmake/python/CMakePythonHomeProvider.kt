/*
 * Adds the project's Python interpreter to the CMake command line as -D cache variables. It does
 * this only when every condition holds: the advanced setting is on, the project is an initialized
 * plain CMake project, Python integration isn't set to NO, the toolset isn't remote-like, and the
 * user hasn't already set a Python executable variable. If a preset is named in the arguments,
 * that preset's enablePythonIntegration flag decides. Without a preset, integration is assumed.
 * The SDK comes from CMakePythonSdkService, and its home path is passed as Python_EXECUTABLE and
 * as the version-specific variable.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.openapi.components.service
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.util.ThreeState
import com.jetbrains.cidr.cpp.cmake.CMakeRunnerStep
import com.jetbrains.cidr.cpp.cmake.flavor.plain.isInitializedPlainCMakeProject
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import com.jetbrains.cidr.cpp.cmake.presets.CMakePresetLoader
import com.jetbrains.cidr.cpp.cmake.presets.PresetParsingException
import com.jetbrains.cidr.cpp.cmake.presets.getPresetName
import com.jetbrains.python.sdk.PySdkUtil

/**
 * Provides information to CMake about the currently selected Python SDK.
 */
private class CMakePythonHomeProvider : CMakeRunnerStep {

  override fun beforeGeneration(project: Project, parameters: CMakeRunnerStep.Parameters) {}

  override fun modifyParameters(project: Project, parameters: CMakeRunnerStep.Parameters): CMakeRunnerStep.Parameters {
    val modifiedArguments = parameters.parameters.toMutableList()

    // This check rejects only ThreeState.NO, so an undecided Python state still lets the injection
    // proceed.
    if (AdvancedSettings.getBoolean("cmake.python.propagate.interpreter") &&
        isInitializedPlainCMakeProject(project) &&
        CMakePythonSettingsService.getInstance(project).pythonState != ThreeState.NO &&
        !parameters.environment.toolSet.kind.isRemoteLike() &&
        !isPythonInterpreterDefined(parameters)
    ) {
      val effectiveArguments = parameters.parameters
      val presetName = effectiveArguments.getPresetName()
      val pythonIntegration = if (presetName != null) {
        val projectSchema = try {
          project.service<CMakePresetLoader>().loadProjectSchema()
        } catch (pe: PresetParsingException) {
          LOG.warn("Can't parse preset", pe)
          // A preset file that fails to parse leaves the arguments unchanged instead of failing
          // the CMake run.
          return parameters
        }
        val presetEntry = projectSchema.configurePresetsMap[presetName]
        // A preset name missing from the map, or a preset without the flag set, counts as
        // disabled.
        presetEntry?.enablePythonIntegration ?: false
      }
      else {
        // in case of undefined preset, we adopt the following rule:
        //  -- if the SDK is found we set Python_EXECUTABLE to the SDK
        //  -- if the SDK is not found, leave the settings intact
        true
      }

      if (!pythonIntegration)
        return parameters

      // Runs the suspending SDK lookup from this non-suspending method in a cancellable blocking
      // call; if no local SDK is found, the arguments are left untouched.
      val sdk = runBlockingCancellable { CMakePythonSdkService.getInstance(project).getPythonSdk() } ?: return parameters

      // For a Python 3 SDK whose homePath is /usr/bin/python3, this adds
      // -DPython_EXECUTABLE=/usr/bin/python3 and -DPython3_EXECUTABLE=/usr/bin/python3.
      val vars = listOf("Python_EXECUTABLE", getPythonExecutableVariable(sdk))
      vars.forEach {
        modifiedArguments.add("-D$it=${sdk.homePath}")
      }

      // Builds a new Parameters in which only the argument list is replaced; every other field is
      // carried over from the input.
      return CMakeRunnerStep.Parameters(
        parameters.environment,
        parameters.projectDir,
        parameters.outputDir,
        modifiedArguments,
        parameters.isPassSystemEnvironment,
        parameters.additionalEnvironment,
        parameters.listener,
        parameters.isUseSBSyntax
      )
    }

    return parameters
  }

  /**
   * A user setting for any one of the three variables is enough to stop the injection.
   */
  private fun isPythonInterpreterDefined(parameters: CMakeRunnerStep.Parameters): Boolean =
    CMakeGeneratorUtils.hasUserSpecifiedCMakeVariable(parameters.parameters, "Python_EXECUTABLE") ||
    CMakeGeneratorUtils.hasUserSpecifiedCMakeVariable(parameters.parameters, "Python2_EXECUTABLE") ||
    CMakeGeneratorUtils.hasUserSpecifiedCMakeVariable(parameters.parameters, "Python3_EXECUTABLE")

  private fun getPythonExecutableVariable(sdk: Sdk): String =
    if (PySdkUtil.getLanguageLevelForSdk(sdk).isPython2)
      "Python2_EXECUTABLE"
    else
      "Python3_EXECUTABLE"
}
