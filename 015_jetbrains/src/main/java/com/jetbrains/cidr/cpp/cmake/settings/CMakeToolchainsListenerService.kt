/*
 * Keeps CMake profiles in step with toolchain renames. On each rename event, the nested listener
 * rewrites every profile that is not from a preset and whose toolchain appears in the rename map.
 * Each such profile gets the new toolchain name and a regenerated profile name, and the whole list
 * is then written back to CMakeSettings. The project service holds only a volatile pause flag;
 * while it is set, the listener returns without changing anything.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.jetbrains.cidr.cpp.CPPSettingsUtil
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener

@Service(Service.Level.PROJECT)
internal class CMakeToolchainsListenerService {
  @Volatile
  internal var pauseToolchainsListener = false

  fun setPauseToolchainsListener(pause: Boolean) { pauseToolchainsListener = pause }

  class ToolchainsListener(val project: Project) : CPPToolchainsListener {
    override fun toolchainsRenamed(renamed: Map<String, String>) {
      if (getInstance(project).pauseToolchainsListener) {
        return
      }
      val projectCmakeSettings = CMakeSettings.getInstance(project)
      val profiles = projectCmakeSettings.profiles.map { profile ->
        if (profile.fromPreset) return@map profile

        // Example: with renamed {"A" -> "B"}, a profile on toolchain "A" is rewritten to use "B",
        // and profiles on any other toolchain pass through unchanged.
        val newToolchainName = renamed[profile.toolchainName] ?: return@map profile

        val newName = CMakeSettings.generateProfileName(
          currentProfileName = profile.name,
          previousBuildType = profile.buildType,
          previousToolchainNameHolder = Ref.create(profile.toolchainName),
          newBuildType = profile.buildType,
          newToolchainName = newToolchainName,
        ) {
          // Name collisions are checked against the profile names as they were before this remap.
          CPPSettingsUtil.suggestNextName(it, projectCmakeSettings.profiles.map { it.name })
        }

        profile.withName(newName).withToolchainName(newToolchainName)
      }
      // The full list is assigned even when no profile was changed.
      projectCmakeSettings.profiles = profiles
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CMakeToolchainsListenerService = project.service()
  }
}
