/*
 * Adds the environment variables of the CMake configure preset behind a profile to that profile's
 * compiler environment. Profiles not made from a preset leave the input unchanged. So do a preset
 * name not found in the generation options, an unknown preset and an unparsable schema. Otherwise
 * each variable is expanded, and those that expand are merged into a copy.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.openapi.project.Project
import com.intellij.openapi.components.service
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeCompilerEnvironmentContributor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

class PresetCompilerEnvironmentContributor : CMakeCompilerEnvironmentContributor {
  override fun contribute(
    project: Project,
    cMakeProfileInfo: CMakeProfileInfo,
    environment: CPPEnvironment,
    cmakeConfig: CMakeConfiguration,
  ): CPPEnvironment {
    if (!cMakeProfileInfo.profile.fromPreset) return environment

    val preset = getPresetName(CMakeSettings.getOptionsList(cMakeProfileInfo.profile.generationOptions))
                   ?.let { presetName ->
                     @Suppress("UnstableApiUsage")
                     try {
                       project.service<CMakePresetLoader>().loadProjectSchema().configurePresetsMap[presetName]
                     }
                     catch (e: PresetParsingException) {
                       null // ignore invalid schema
                     }
                   } ?: return environment

    // A value whose cast or expansion throws becomes null and is dropped, so one bad variable does
    // not discard the rest.
    val environmentVariables = preset.environment
      .mapValues { runCatching { (it.value as MacroString).expand() }.getOrNull() }
      .mapNotNull { it.value?.let { expandedValue -> it.key to expandedValue } }
      .toMap()

    // Preset values replace entries of the same name in the clone's environment.
    return environment.clone().also {
      it.environment.putAll(environmentVariables)
    }
  }
}
