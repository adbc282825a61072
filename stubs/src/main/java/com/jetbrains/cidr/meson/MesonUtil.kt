// Stand-in for the Meson plug-in's helpers: the settings of the Meson projects linked to a project, and
// linking one (which loads it).
package com.jetbrains.cidr.meson

import com.intellij.openapi.project.Project
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.meson.settings.MesonProfile
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import com.jetbrains.cidr.meson.settings.MesonSettings

object MesonUtil {
  fun linkedProjectSettings(project: Project): List<MesonProjectSettings> = MesonSettings.getInstance(project).linkedProjectsSettings

  fun linkedProjectSettings(project: Project, projectPath: String): MesonProjectSettings? =
    linkedProjectSettings(project).firstOrNull { it.externalProjectPath == projectPath }

  /** Links the Meson project in the folder (with one default profile) and loads it. */
  fun linkMesonProject(project: Project, projectDir: VirtualFile) {
    if (linkedProjectSettings(project, projectDir.path) == null) {
      MesonSettings.getInstance(project).linkedProjectsSettings.add(MesonProjectSettings(projectDir.path).apply { profiles.add(MesonProfile("Debug", "")) })
    }
    MesonWorkspace.getInstance(project).update { ExternalSystemUtil.refreshProject(project, ID, projectDir.path) }
  }
}
