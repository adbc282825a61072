// Stand-in for the platform's workspace-model MutableExternalEntityMapping: an external mapping being built.
package com.intellij.platform.workspace.storage

interface MutableExternalEntityMapping<T> : ExternalEntityMapping<T> {
  fun addMapping(entity: WorkspaceEntity, data: T)

  fun removeMapping(entity: WorkspaceEntity): T?
}
