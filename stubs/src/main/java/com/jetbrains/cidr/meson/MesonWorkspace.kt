// Stand-in for the Meson plug-in's workspace: the project's Meson workspace, loaded through the external system; the
// workspace manager keeps its state.
package com.jetbrains.cidr.meson

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspace

@Service(Service.Level.PROJECT)
class MesonWorkspace(project: Project) : ExternalWorkspace(project) {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): MesonWorkspace = project.getService(MesonWorkspace::class.java)
  }
}
