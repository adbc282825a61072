/*
 * Builds a project's default CMake settings as exactly one West profile with the default
 * auto-reload setting, under a fixed flavor id; a helper checks profile names against the shared
 * profile-name constant.
 */
package com.intellij.clion.west.settings

import com.intellij.clion.west.getDefaultWestProfile
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.DEFAULT_AUTO_RELOAD_ENABLED
import com.jetbrains.cidr.cpp.cmake.settings.CMakeSettingsFlavorProvider

/**
 * CMake settings provider whose default settings contain the West profile.
 *
 * @see com.jetbrains.cidr.cpp.cmake.settings.CMakeSettingsFlavorProvider
 */
class WestDefaultCMakeSettingsProvider : CMakeSettingsFlavorProvider {
  override fun getDefaultCMakeSettings(project: Project): CMakeSettings.State {
    // The default profile list always holds one entry, derived from the given project.
    val defaultProfiles = listOf(project.getDefaultWestProfile())
    return CMakeSettings.State(DEFAULT_AUTO_RELOAD_ENABLED, defaultProfiles)
  }

  override fun getId(): String = "CMakeWestFlavor"

  object Util {
    /**
     * Exact, case-sensitive match, so "west" returns false.
     */
    fun isWestProfileName(name: String): Boolean = name == WEST_PROFILE_NAME
  }

  companion object {
    const val WEST_PROFILE_NAME = "West"
  }
}
