package com.jetbrains.rider.projectView

import com.intellij.openapi.extensions.ProjectExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity

/** A view of the project model (point `com.intellij.rider.projectModelViewUpdater`, our name), told what to show again. */
interface ProjectModelViewUpdater {
  fun updateAll()
  fun prepareFirstTime()
  fun updateAllPresentations()
  fun update(file: VirtualFile)
  fun update(entity: ProjectModelEntity?)
  fun updateWithChildren(entity: ProjectModelEntity)

  companion object {
    val EP_NAME = ProjectExtensionPointName<ProjectModelViewUpdater>("com.intellij.rider.projectModelViewUpdater")

    /** Tells each of the project's registered views. */
    fun fireUpdate(project: Project, action: (ProjectModelViewUpdater) -> Unit) {
      EP_NAME.getExtensions(project).forEach(action)
    }
  }
}
