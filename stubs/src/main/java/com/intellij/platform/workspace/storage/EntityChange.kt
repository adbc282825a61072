// Stand-in for the platform's workspace-model EntityChange: an entity added, removed or replaced by an update.
package com.intellij.platform.workspace.storage

sealed class EntityChange<T : WorkspaceEntity> {
  class Added<T : WorkspaceEntity>(val newEntity: T) : EntityChange<T>()
  class Removed<T : WorkspaceEntity>(val oldEntity: T) : EntityChange<T>()
  class Replaced<T : WorkspaceEntity>(val oldEntity: T, val newEntity: T) : EntityChange<T>()
}
