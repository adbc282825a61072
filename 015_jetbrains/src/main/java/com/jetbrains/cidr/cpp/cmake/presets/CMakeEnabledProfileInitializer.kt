package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings

/**
 * Decides which of newly appearing profiles start enabled. The first registered initializer that answers wins;
 * without one the profiles stay as they are.
 */
interface CMakeEnabledProfileInitializer {
  fun initialize(project: Project, profiles: List<CMakeSettings.Profile>): List<CMakeSettings.Profile>?

  companion object {
    val EP_NAME: ExtensionPointName<CMakeEnabledProfileInitializer> = ExtensionPointName.create("com.intellij.cmake.enabledProfileInitializer")

    @JvmStatic
    fun applyFirst(project: Project, profiles: List<CMakeSettings.Profile>): List<CMakeSettings.Profile> =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.initialize(project, profiles) } ?: profiles

    @JvmStatic
    fun applyFirst(project: Project, profile: CMakeSettings.Profile): CMakeSettings.Profile =
      applyFirst(project, listOf(profile)).single()
  }
}
