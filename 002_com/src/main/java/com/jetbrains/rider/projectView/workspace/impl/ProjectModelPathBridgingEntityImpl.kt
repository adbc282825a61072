/*
 * Provides the read-only entity view and the editable builder for a path-bridging entity. The
 * entity reads URLs and source from its backing data, reporting each read through readField, and
 * resolves its ProjectModelEntity parent through a one-to-one connection in the snapshot. The
 * builder works either detached, keeping the parent link in its own entityLinks, or attached to a
 * mutable storage (diff), where URL changes are indexed and the parent link is written into that
 * storage. applyToBuilder attaches a detached builder, then checkInitialization demands that
 * source, URLs and parent are all set.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.GeneratedCodeImplVersion
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.EntityLink
import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.extractOneToOneParent
import com.intellij.platform.workspace.storage.impl.updateOneToOneParentOfChild
import com.intellij.platform.workspace.storage.impl.containers.MutableWorkspaceList
import com.intellij.platform.workspace.storage.instrumentation.MutableEntityStorageInstrumentation
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.ProjectModelPathBridgingEntity

@GeneratedCodeApiVersion(3)
@GeneratedCodeImplVersion(7)
class ProjectModelPathBridgingEntityImpl(private val dataSource: ProjectModelPathBridgingEntityData) : ProjectModelPathBridgingEntity, WorkspaceEntityBase(dataSource) {

  private companion object {
    /**
     * ProjectModelEntity is the parent side and this entity the child side; both the entity and
     * the builder resolve bridgesFrom through this id.
     */
    internal val BRIDGESFROM_CONNECTION_ID: ConnectionId = ConnectionId.create(ProjectModelEntity::class.java, ProjectModelPathBridgingEntity::class.java, ConnectionId.ConnectionType.ONE_TO_ONE, false)

    private val connections = listOf<ConnectionId>(
      BRIDGESFROM_CONNECTION_ID,
    )

  }

  override val urls: List<VirtualFileUrl>
    get() {
      readField("urls")
      return dataSource.urls
    }

  override val bridgesFrom: ProjectModelEntity
    get() = snapshot.extractOneToOneParent(BRIDGESFROM_CONNECTION_ID, this)!!

  override val entitySource: EntitySource
    get() {
      readField("entitySource")
      return dataSource.entitySource
    }

  override fun connectionIdList(): List<ConnectionId> {
    return connections
  }


  class Builder(result: ProjectModelPathBridgingEntityData?) : ModifiableWorkspaceEntityBase<ProjectModelPathBridgingEntity, ProjectModelPathBridgingEntityData>(result), ProjectModelPathBridgingEntity.Builder {
    constructor() : this(ProjectModelPathBridgingEntityData())

    override fun applyToBuilder(builder: MutableEntityStorage) {
      // A builder already bound to storage may only be re-applied to that same storage, which just
      // rebinds it; any other storage is an error.
      if (this.diff != null) {
        if (existsInBuilder(builder)) {
          this.diff = builder
          return
        }
        else {
          error("Entity ProjectModelPathBridgingEntity is already created in a different builder")
        }
      }
      this.diff = builder
      addToBuilder()
      // The id is taken from the data before currentEntityData is cleared on the next line, so
      // this order must stay.
      this.id = getEntityData().createEntityId()
      this.currentEntityData = null

      // Process entities from the opposite side of the relationship
      index(this, "urls", this.urls)
      // Links held in entityLinks while detached are processed before the check, because the check
      // then looks the parent up in storage.
      processLinkedEntities(builder)
      checkInitialization()
    }

    private fun checkInitialization() {
      val _diff = diff
      if (!getEntityData().isEntitySourceInitialized()) {
        error("Field WorkspaceEntity#entitySource should be initialized")
      }
      if (!getEntityData().isUrlsInitialized()) {
        error("Field ProjectModelPathBridgingEntity#urls should be initialized")
      }
      // Attached builders find the parent in storage; detached ones look in their own entityLinks
      // under the child-side key.
      if (_diff != null) {
        if (_diff.extractOneToOneParent<WorkspaceEntityBase>(BRIDGESFROM_CONNECTION_ID, this) == null) {
          error("Field ProjectModelPathBridgingEntity#bridgesFrom should be initialized")
        }
      }
      else {
        if (this.entityLinks[EntityLink(false, BRIDGESFROM_CONNECTION_ID)] == null) {
          error("Field ProjectModelPathBridgingEntity#bridgesFrom should be initialized")
        }
      }
    }

    override fun connectionIdList(): List<ConnectionId> {
      return connections
    }

    // Relabeling code, move information from dataSource to this builder
    override fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?) {
      dataSource as ProjectModelPathBridgingEntity
      // Each field is written only when it differs, because every setter records the property as
      // changed.
      if (this.entitySource != dataSource.entitySource) this.entitySource = dataSource.entitySource
      if (this.urls != dataSource.urls) this.urls = dataSource.urls.toMutableList()
      updateChildToParentReferences(parents)
    }


    override var entitySource: EntitySource
      get() = getEntityData().entitySource
      set(value) {
        checkModificationAllowed()
        getEntityData(true).entitySource = value
        changedProperty.add("entitySource")

      }

    /**
     * Indexes the new list only while attached, and always marks urls as changed.
     */
    private val urlsUpdater: (value: List<VirtualFileUrl>) -> Unit = { value ->
      val _diff = diff
      if (_diff != null) index(this, "urls", value)
      changedProperty.add("urls")
    }
    override var urls: List<VirtualFileUrl>
      get() {
        val collection_urls = getEntityData().urls
        // Lists of any other type are returned without a callback, so nothing is indexed or marked
        // on their behalf.
        if (collection_urls !is MutableWorkspaceList) return collection_urls
        if (diff != null) {
          // While attached, edits are tracked only when modifiable is true; otherwise the callback
          // is removed. Detached builders always track.
          if (modifiable.get()) {
            collection_urls.setModificationUpdateAction(urlsUpdater)
          } else {
            collection_urls.cleanModificationUpdateAction()
          }
        }
        else {
          collection_urls.setModificationUpdateAction(urlsUpdater)
        }
        return collection_urls
      }
      set(value) {
        checkModificationAllowed()
        getEntityData(true).urls = value
        urlsUpdater.invoke(value)
      }

    override var bridgesFrom: ProjectModelEntity.Builder
      get() {
        val _diff = diff
        // Prefers the parent builder known to storage and falls back to the local link; throws
        // when neither holds a parent.
        return if (_diff != null) {
          ((_diff as MutableEntityStorageInstrumentation).getParentBuilder(BRIDGESFROM_CONNECTION_ID, this) as? ProjectModelEntity.Builder)
            ?: (this.entityLinks[EntityLink(false, BRIDGESFROM_CONNECTION_ID)]!! as ProjectModelEntity.Builder)
        }
        else {
          this.entityLinks[EntityLink(false, BRIDGESFROM_CONNECTION_ID)]!! as ProjectModelEntity.Builder
        }
      }
      set(value) {
        checkModificationAllowed()
        val _diff = diff
        // An attached child given a detached parent builder first sets the parent's back-reference
        // and adds that parent to the child's storage.
        if (_diff != null && value is ModifiableWorkspaceEntityBase<*> && value.diff == null) {
          // Setting backref of the parent
          if (value is ModifiableWorkspaceEntityBase<*>) {
            value.entityLinks[EntityLink(true, BRIDGESFROM_CONNECTION_ID)] = this
          }
          _diff.addEntity(value)
        }
        // With storage, the link is written there; a detached child keeps it in entityLinks, plus
        // a back-reference on the parent, until applyToBuilder processes it.
        if (_diff != null && (value !is ModifiableWorkspaceEntityBase<*> || value.diff != null)) {
          _diff.updateOneToOneParentOfChild(BRIDGESFROM_CONNECTION_ID, this, value)
        }
        else {
          // Setting backref of the parent
          if (value is ModifiableWorkspaceEntityBase<*>) {
            value.entityLinks[EntityLink(true, BRIDGESFROM_CONNECTION_ID)] = this
          }
          this.entityLinks[EntityLink(false, BRIDGESFROM_CONNECTION_ID)] = value
        }
        changedProperty.add("bridgesFrom")
      }

    override fun getEntityClass(): Class<ProjectModelPathBridgingEntity> = ProjectModelPathBridgingEntity::class.java
  }
}
