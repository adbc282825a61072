/*
 * Holds the stored state of a ProjectModelEntity (a descriptor, an optional url and a list of
 * alternative urls) and turns it into the entity objects the workspace storage hands out.
 * wrapAsModifiable yields a builder attached to a mutable storage, createEntity a snapshot-bound
 * entity, and createDetachedEntity a builder not yet in any storage. Equality and hashing cover
 * all three fields, with and without the entity source.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData
import com.intellij.platform.workspace.storage.impl.containers.toMutableWorkspaceList
import com.intellij.platform.workspace.storage.instrumentation.EntityStorageInstrumentation
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity

class ProjectModelEntityData : WorkspaceEntityData<ProjectModelEntity>() {
  lateinit var descriptor: RdProjectModelItemDescriptor

  /**
   * Lets callers test the lateinit descriptor first, since reading it unset throws
   * UninitializedPropertyAccessException.
   */
  internal val isDescriptorInitialized: Boolean
    get() = ::descriptor.isInitialized

  var url: VirtualFileUrl? = null

  lateinit var alternativeUrls: List<VirtualFileUrl>

  internal val isAlternativeUrlsInitialized: Boolean
    get() = ::alternativeUrls.isInitialized

  override fun wrapAsModifiable(diff: MutableEntityStorage): WorkspaceEntity.Builder<ProjectModelEntity> {
    val modifiable = ProjectModelEntityImpl.Builder(null)
    // The builder is attached to diff and given this data's entity id, so it addresses the stored
    // entry.
    modifiable.diff = diff
    modifiable.id = createEntityId()
    return modifiable
  }

  override fun createEntity(snapshot: EntityStorageInstrumentation): ProjectModelEntity {
    val entityId = createEntityId()
    // initializeEntity gets the id and a factory; the factory wraps this data, so the entity reads
    // its fields from it.
    return snapshot.initializeEntity(entityId) {
      val entity = ProjectModelEntityImpl(this)
      entity.snapshot = snapshot
      entity.id = entityId
      entity
    }
  }

  override fun getMetadata(): EntityMetadata {
    return MetadataStorageImpl.getMetadataByTypeFqn("com.jetbrains.rider.projectView.workspace.ProjectModelEntity") as EntityMetadata
  }

  override fun clone(): ProjectModelEntityData {
    val clonedEntity = super.clone()
    clonedEntity as ProjectModelEntityData
    // Reading alternativeUrls throws if it was never set, so only initialized data can be cloned;
    // the clone keeps the list toMutableWorkspaceList returns.
    clonedEntity.alternativeUrls = clonedEntity.alternativeUrls.toMutableWorkspaceList()
    return clonedEntity
  }

  override fun getEntityInterface(): Class<out WorkspaceEntity> = ProjectModelEntity::class.java
  override fun createDetachedEntity(parents: List<WorkspaceEntity.Builder<*>>): WorkspaceEntity.Builder<*> {
    return ProjectModelEntity(descriptor, alternativeUrls, entitySource) {
      this.url = this@ProjectModelEntityData.url
      // Takes the one ProjectModelEntity builder among parents; with none, or more than one,
      // parentEntity stays null.
      this.parentEntity = parents.filterIsInstance<ProjectModelEntity.Builder>().singleOrNull()
    }
  }

  override fun getRequiredParents(): List<Class<out WorkspaceEntity>> {
    // Empty, so storage requires no parent for this entity; a parent is attached only optionally,
    // as in createDetachedEntity.
    val res = mutableListOf<Class<out WorkspaceEntity>>()
    return res
  }


  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    // Classes must match exactly, so an instance of another class never compares equal.
    if (this::class != other::class) return false

    other as ProjectModelEntityData

    if (this.entitySource != other.entitySource) return false
    if (this.descriptor != other.descriptor) return false
    if (this.url != other.url) return false
    if (this.alternativeUrls != other.alternativeUrls) return false

    return true
  }

  override fun equalsIgnoringEntitySource(other: Any?): Boolean {
    if (other == null) return false
    if (this::class != other::class) return false

    other as ProjectModelEntityData

    // Same checks as equals, minus entitySource.
    if (this.descriptor != other.descriptor) return false
    if (this.url != other.url) return false
    if (this.alternativeUrls != other.alternativeUrls) return false

    return true
  }

  override fun hashCode(): Int {
    var result = entitySource.hashCode()
    result = 31 * result + descriptor.hashCode()
    // url is nullable; Kotlin's hashCode on null yields 0, so data without a url still hashes.
    result = 31 * result + url.hashCode()
    result = 31 * result + alternativeUrls.hashCode()
    return result
  }

  override fun hashCodeIgnoringEntitySource(): Int {
    // The class hash takes entitySource's place, so data equal under equalsIgnoringEntitySource
    // hashes alike.
    var result = javaClass.hashCode()
    result = 31 * result + descriptor.hashCode()
    result = 31 * result + url.hashCode()
    result = 31 * result + alternativeUrls.hashCode()
    return result
  }
}
