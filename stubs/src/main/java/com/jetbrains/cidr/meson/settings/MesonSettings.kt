// Stand-in for the Meson plug-in's project settings: the Meson projects linked to the project.
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
class MesonSettings {
  val linkedProjectsSettings: MutableList<MesonProjectSettings> = CopyOnWriteArrayList()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): MesonSettings = project.getService(MesonSettings::class.java)
  }
}
