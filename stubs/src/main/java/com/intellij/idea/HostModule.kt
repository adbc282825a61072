// The host's part: the one module of an opened project, backed by the workspace model (its services are the project's).
package com.intellij.idea

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.project.workspace.CidrWorkspaceModuleNameProvider
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge

class HostModule(private val project: Project) : ModuleBridge, ComponentManager by project {
  override fun getName(): String = name(project)
  override fun getProject(): Project = project
  override fun equals(other: Any?) = other is HostModule && other.project == project
  override fun hashCode() = project.hashCode()

  companion object {
    /** The module's name: the first that a registered module-name provider gives for the workspaces found on open, else the project's. */
    @JvmStatic
    fun name(project: Project): String {
      val workspaces = CidrWorkspaceManager.getInstance(project).providedWorkspaces
      return ExtensionPointName<CidrWorkspaceModuleNameProvider>("com.intellij.cidrWorkspaceModuleNameProvider").extensionList
        .firstNotNullOfOrNull { it.getEffectiveModuleName(project, workspaces) } ?: project.name
    }
  }
}
