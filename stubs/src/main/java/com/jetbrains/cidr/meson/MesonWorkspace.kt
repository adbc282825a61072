// Stand-in for the Meson plug-in's workspace: the project's Meson workspace, whose state the workspace manager keeps.
package com.jetbrains.cidr.meson

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.project.workspace.CidrWorkspace

@Service(Service.Level.PROJECT)
class MesonWorkspace(project: Project) : CidrWorkspace(project) {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): MesonWorkspace = project.getService(MesonWorkspace::class.java)
  }
}
