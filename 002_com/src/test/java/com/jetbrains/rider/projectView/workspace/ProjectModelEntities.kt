package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectModelItemDescriptor

/** Where the tests' entities come from. */
object TestEntitySource : EntitySource

/** Adds an entity of [descriptor] at [url] under [parent] with backend [id], as the backend's project model does. */
fun MutableEntityStorage.addProjectModelEntity(id: Int, descriptor: RdProjectModelItemDescriptor, url: String?, parent: ProjectModelEntity?): ProjectModelEntity {
  val builder = ProjectModelEntity.create(descriptor, emptyList(), TestEntitySource) { this.url = url?.let { VirtualFileUrlManager().getOrCreateFromUrl(it) } }
  if (parent != null) modifyEntity(ProjectModelEntity.Builder::class.java, parent) { builder.parentEntity = this }
  val entity = addEntity(builder)
  getMutableExternalMapping(PROJECT_MODEL_ID_MAPPING_IDENTIFIER).addMapping(entity, id)
  return entity
}

/** Puts [file] in the project's workspace model under backend [id]. */
fun WorkspaceModel.addProjectFile(id: Int, file: VirtualFile) = update("test") { storage ->
  storage.addProjectModelEntity(id, RdProjectFileDescriptor(false, false, "", null, null, file.name, RdCustomLocation(file.path)), file.url, null)
}
