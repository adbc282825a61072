// The host's part: the one module of an opened project, backed by the workspace model (its services are the project's).
package com.intellij.idea

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge

class HostModule(private val project: Project) : ModuleBridge, ComponentManager by project {
  override fun getName(): String = project.name
  override fun getProject(): Project = project
  override fun equals(other: Any?) = other is HostModule && other.project == project
  override fun hashCode() = project.hashCode()
}
