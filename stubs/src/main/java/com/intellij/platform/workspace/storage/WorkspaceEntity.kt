// Stand-in for the platform's workspace-model WorkspaceEntity: an entity of a storage, read through its interface's
// properties; its Builder is the same entity while it is made or modified.
package com.intellij.platform.workspace.storage

interface WorkspaceEntity {
  val entitySource: EntitySource

  /** The entity's interface. */
  val entityInterface: Class<out WorkspaceEntity> get() = com.intellij.platform.workspace.storage.impl.EntityStore.entityInterface(this)

  fun createPointer(): EntityPointer<WorkspaceEntity> = com.intellij.platform.workspace.storage.impl.EntityStore.pointer(this)

  interface Builder<T : WorkspaceEntity> : WorkspaceEntity {
    override var entitySource: EntitySource
  }

  companion object
}
