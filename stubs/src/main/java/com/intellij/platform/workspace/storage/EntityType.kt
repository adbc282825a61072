// Stand-in for the platform's workspace-model EntityType: the companion of an entity interface, which makes a new
// (detached) builder of it.
package com.intellij.platform.workspace.storage

import com.intellij.platform.workspace.storage.impl.EntityStore

abstract class EntityType<T : WorkspaceEntity, B : WorkspaceEntity.Builder<T>> {
  @Suppress("UNCHECKED_CAST")
  protected fun builder(): B = EntityStore.newBuilder(javaClass.enclosingClass as Class<out WorkspaceEntity>) as B
}
