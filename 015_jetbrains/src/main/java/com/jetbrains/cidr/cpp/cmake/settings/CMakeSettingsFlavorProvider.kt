package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor

/** Gives the default CMake settings of a project of one flavor. */
interface CMakeSettingsFlavorProvider {
  fun getId(): String

  fun getDefaultCMakeSettings(project: Project): CMakeSettings.State

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<CMakeSettingsFlavorProvider> = ExtensionPointName.create("com.intellij.cmake.settingsFlavorProvider")
  }
}

/** Default settings of a plain CMake project: one Debug profile. */
class CMakePlainSettingsFlavorProvider : CMakeSettingsFlavorProvider {
  override fun getId(): String = CMakePlainProjectFlavor.INSTANCE.uniqueId

  override fun getDefaultCMakeSettings(project: Project): CMakeSettings.State = CMakeSettings.State.DEFAULT
}
