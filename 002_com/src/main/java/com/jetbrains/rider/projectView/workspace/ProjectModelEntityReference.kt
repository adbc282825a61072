package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.EntityPointer
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity

/**
 * A project model entity kept by its pointer, so it can be a key that outlives the snapshot it was read from.
 */
data class ProjectModelEntityReference(val pointer: EntityPointer<WorkspaceEntity>) {
  /** The entity in [storage], if it is still there. */
  fun getEntity(storage: EntityStorage): ProjectModelEntity? = pointer.resolve(storage) as? ProjectModelEntity
}
