// Temporary stand-in for 002's ProjectModelEntity and the accessors 016 calls (getId, getFile of
// ProjectModelEntityExtensionsKt.kt; getProjectModelEntity/getProjectModelEntities (of a file or files) of WorkspaceModelExtensions.kt), kept
// out until the workspace entity storage is in: the backend's project-model items in a project's workspace model,
// each under its backend id.
package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.workspaceModel.ide.toPath
import java.io.File
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

class ProjectModelEntity(val url: VirtualFileUrl?)

private val mappings = Collections.synchronizedMap(WeakHashMap<WorkspaceModel, MutableMap<Int, ProjectModelEntity>>())

/** The entities by backend id, as the backend's project model puts them in. */
val WorkspaceModel.projectModelMapping: MutableMap<Int, ProjectModelEntity>
  get() = mappings.getOrPut(this) { ConcurrentHashMap() }

fun ProjectModelEntity.getId(project: Project): Int? =
  WorkspaceModel.getInstance(project).projectModelMapping.entries.firstOrNull { it.value === this }?.key

fun ProjectModelEntity.getFile(): File? = this.url?.let { url -> url.toPath().toFile() }

fun WorkspaceModel.getProjectModelEntity(projectModelId: Int): ProjectModelEntity? = projectModelMapping[projectModelId]

fun WorkspaceModel.getProjectModelEntities(virtualFile: VirtualFile, project: Project): List<ProjectModelEntity> =
  projectModelMapping.values.filter { it.url?.url == virtualFile.url }

fun WorkspaceModel.getProjectModelEntities(virtualFiles: Iterable<VirtualFile>, project: Project): List<ProjectModelEntity> =
  virtualFiles.flatMap { getProjectModelEntities(it, project) }
