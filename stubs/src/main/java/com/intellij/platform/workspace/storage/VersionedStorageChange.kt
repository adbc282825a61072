// Stand-in for the platform's workspace-model VersionedStorageChange: the storage before and after an update, and the
// entities it changed (each by its id: added, removed, or replaced when its data changed).
package com.intellij.platform.workspace.storage

import com.intellij.platform.workspace.storage.impl.EntityStore

class VersionedStorageChange(val storageBefore: ImmutableEntityStorage, val storageAfter: ImmutableEntityStorage) {
  fun <T : WorkspaceEntity> getChanges(entityClass: Class<T>): List<EntityChange<T>> =
    EntityStore.changes(storageBefore as EntityStore, storageAfter as EntityStore, entityClass)
}
