/*
 * Holds the stored state of a path-bridging entity: a list of file URLs plus the entity source
 * kept by WorkspaceEntityData. Storage turns this data into a read-only entity through
 * createEntity, or into an editable builder through wrapAsModifiable, and both receive an id
 * created from this object. Equality and hashing compare the source and URLs, with variants that
 * leave the source out. Each entity of this kind requires one ProjectModelEntity parent.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData
import com.intellij.platform.workspace.storage.impl.containers.toMutableWorkspaceList
import com.intellij.platform.workspace.storage.instrumentation.EntityStorageInstrumentation
import com.intellij.platform.workspace.storage.instrumentation.EntityStorageInstrumentationApi
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.ProjectModelPathBridgingEntity

class ProjectModelPathBridgingEntityData : WorkspaceEntityData<ProjectModelPathBridgingEntity>() {
  /**
   * Must be set before the entity is added to storage; isUrlsInitialized lets the builder's
   * initialization check report a clear error instead of an uninitialized-property exception.
   */
  lateinit var urls: List<VirtualFileUrl>

  internal fun isUrlsInitialized(): Boolean = ::urls.isInitialized

  override fun wrapAsModifiable(diff: MutableEntityStorage): WorkspaceEntity.Builder<ProjectModelPathBridgingEntity> {
    // The builder is created without data and is tied to this object only through the diff and the
    // id set below.
    val modifiable = ProjectModelPathBridgingEntityImpl.Builder(null)
    modifiable.diff = diff
    modifiable.id = createEntityId()
    return modifiable
  }

  @OptIn(EntityStorageInstrumentationApi::class)
  override fun createEntity(snapshot: EntityStorageInstrumentation): ProjectModelPathBridgingEntity {
    val entityId = createEntityId()
    // The factory wraps this data in the entity view and hands it the snapshot and id, which its
    // getters need to read fields and resolve the parent.
    return snapshot.initializeEntity(entityId) {
      ProjectModelPathBridgingEntityImpl(this).also {
        it.snapshot = snapshot
        it.id = entityId
      }
    }
  }

  override fun getMetadata(): EntityMetadata {
    // The type name must match the interface returned by getEntityInterface.
    return MetadataStorageImpl.getMetadataByTypeFqn("com.jetbrains.rider.projectView.workspace.ProjectModelPathBridgingEntity") as EntityMetadata
  }

  override fun clone(): ProjectModelPathBridgingEntityData {
    val clonedEntity = super.clone()
    clonedEntity as ProjectModelPathBridgingEntityData
    // Gives the clone a MutableWorkspaceList, the list type the builder's urls getter attaches its
    // change callback to.
    clonedEntity.urls = clonedEntity.urls.toMutableWorkspaceList()
    return clonedEntity
  }

  override fun getEntityInterface(): Class<out WorkspaceEntity> {
    return ProjectModelPathBridgingEntity::class.java
  }

  override fun createDetachedEntity(parents: List<WorkspaceEntity.Builder<*>>): WorkspaceEntity.Builder<*> {
    // bridgesFrom is set only when exactly one ProjectModelEntity builder is among the parents;
    // zero or several matches leave it unset.
    return ProjectModelPathBridgingEntity(urls, entitySource) {
      parents.filterIsInstance<ProjectModelEntity.Builder>().singleOrNull()?.let { this.bridgesFrom = it }
    }
  }

  override fun getRequiredParents(): List<Class<out WorkspaceEntity>> {
    val res = mutableListOf<Class<out WorkspaceEntity>>()
    res.add(ProjectModelEntity::class.java)
    return res
  }

  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    if (this::class != other::class) return false

    other as ProjectModelPathBridgingEntityData

    // The entity id is not part of equality, only source and URLs.
    if (this.entitySource != other.entitySource) return false
    if (this.urls != other.urls) return false
    return true
  }

  override fun equalsIgnoringEntitySource(other: Any?): Boolean {
    if (other == null) return false
    if (this::class != other::class) return false

    other as ProjectModelPathBridgingEntityData

    if (this.urls != other.urls) return false
    return true
  }

  override fun hashCode(): Int {
    var result = entitySource.hashCode()
    result = 31 * result + urls.hashCode()
    return result
  }

  override fun hashCodeIgnoringEntitySource(): Int {
    // Seeds with the class hash instead of entitySource, so data differing only by source hashes
    // alike, matching equalsIgnoringEntitySource.
    var result = javaClass.hashCode()
    result = 31 * result + urls.hashCode()
    return result
  }
}
