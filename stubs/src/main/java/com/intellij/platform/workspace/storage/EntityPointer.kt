// Stand-in for the platform's workspace-model EntityPointer: an entity by its id, found again in a later snapshot.
package com.intellij.platform.workspace.storage

import com.intellij.platform.workspace.storage.impl.EntityStore

data class EntityPointer<E : WorkspaceEntity>(private val id: Int) {
  fun resolve(storage: EntityStorage): E? = (storage as EntityStore).resolve(id)
}
