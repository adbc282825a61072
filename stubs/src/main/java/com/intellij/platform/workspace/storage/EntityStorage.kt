// Stand-in for the platform's workspace-model EntityStorage: the entities of a storage by their interface, their
// external mappings and their index by file URL.
package com.intellij.platform.workspace.storage

import com.intellij.platform.workspace.storage.url.VirtualFileUrlIndex

interface EntityStorage {
  fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E>

  /** The entities whose source [sourceFilter] takes. */
  fun entitiesBySource(sourceFilter: (EntitySource) -> Boolean): Sequence<WorkspaceEntity>

  fun <T> getExternalMapping(identifier: ExternalMappingKey<T>): ExternalEntityMapping<T>

  val virtualFileUrlIndex: VirtualFileUrlIndex
}
