// Stand-in for the Meson plug-in's helpers: the settings of the Meson projects linked to a project.
package com.jetbrains.cidr.meson

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import com.jetbrains.cidr.meson.settings.MesonSettings

object MesonUtil {
  fun linkedProjectSettings(project: Project): List<MesonProjectSettings> = MesonSettings.getInstance(project).linkedProjectsSettings
}
