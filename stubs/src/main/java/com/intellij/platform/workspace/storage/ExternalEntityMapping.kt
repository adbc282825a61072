// Stand-in for the platform's workspace-model ExternalEntityMapping: outside data of entities, looked up both ways.
package com.intellij.platform.workspace.storage

interface ExternalEntityMapping<T> {
  fun getEntities(data: T): List<WorkspaceEntity>

  fun getDataByEntity(entity: WorkspaceEntity): T?
}
