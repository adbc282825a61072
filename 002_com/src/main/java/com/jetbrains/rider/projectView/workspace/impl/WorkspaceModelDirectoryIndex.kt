package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities

/**
 * The folders the workspace model knows: a folder is in the index when a project model entity holds its url.
 */
@Service(Service.Level.PROJECT)
class WorkspaceModelDirectoryIndex(private val project: Project) {
  fun inIndex(file: VirtualFile): Boolean = WorkspaceModel.getInstance(project).getProjectModelEntities(file, project).isNotEmpty()

  companion object {
    fun getInstance(project: Project): WorkspaceModelDirectoryIndex = project.getService(WorkspaceModelDirectoryIndex::class.java)
  }
}
