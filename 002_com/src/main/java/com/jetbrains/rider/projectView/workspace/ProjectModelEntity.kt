package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.annotations.Parent
import com.intellij.platform.workspace.storage.impl.containers.toMutableWorkspaceList
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Represents a concrete project model entity, matching [RdProjectModelItemDescriptor], except
 * the tree structure is implicitly derived from the entity tree.
 *
 * A given entity is likely to have a single, primary url, but might be associated with other,
 * alternative urls.
 *
 * Any given entity is not necessarily associated with a particular project model entity. That is,
 * unless it is further 'bridged' from, using the [possibleBridge] property
 */
interface ProjectModelEntity : WorkspaceEntity {
  val descriptor: RdProjectModelItemDescriptor
  val url: VirtualFileUrl?
  val alternativeUrls: List<VirtualFileUrl>

  /**
   * Optional child entity that carries extra urls; null when this entity is not bridged.
   */
  val possibleBridge: ProjectModelPathBridgingEntity?


  val name: @NlsSafe String get() = descriptor.name

  /**
   * Parent link; null for the root of the tree, and childrenEntities is its reverse side.
   */
  @Parent
  val parentEntity: ProjectModelEntity?
  val childrenEntities: List<ProjectModelEntity>


  //region generated code
  @GeneratedCodeApiVersion(3)
  interface Builder : WorkspaceEntity.Builder<ProjectModelEntity> {
    override var entitySource: EntitySource
    var descriptor: RdProjectModelItemDescriptor
    var url: VirtualFileUrl?
    var alternativeUrls: MutableList<VirtualFileUrl>
    // Reverse side of ProjectModelPathBridgingEntity.bridgesFrom.
    var possibleBridge: ProjectModelPathBridgingEntity.Builder?
    var parentEntity: ProjectModelEntity.Builder?
    var childrenEntities: List<ProjectModelEntity.Builder>
  }

  /**
   * descriptor and alternativeUrls are required; url, bridge, parent and children stay unset
   * unless init assigns them.
   */
  companion object : EntityType<ProjectModelEntity, Builder>() {
    @JvmOverloads
    @JvmStatic
    @JvmName("create")
    fun create(descriptor: RdProjectModelItemDescriptor, alternativeUrls: List<VirtualFileUrl>, entitySource: EntitySource, init: (Builder.() -> Unit)? = null): Builder {
      val builder = builder()
      builder.descriptor = descriptor
      // Converted to the storage's mutable list type so the builder can edit it in place; an empty
      // list is allowed.
      builder.alternativeUrls = alternativeUrls.toMutableWorkspaceList()
      builder.entitySource = entitySource
      init?.invoke(builder)
      return builder
    }

    operator fun invoke(descriptor: RdProjectModelItemDescriptor, alternativeUrls: List<VirtualFileUrl>, entitySource: EntitySource, init: (Builder.() -> Unit)? = null): Builder =
      create(descriptor, alternativeUrls, entitySource, init)
  }
  //endregion

}

//region generated code
fun MutableEntityStorage.modifyProjectModelEntity(
  entity: ProjectModelEntity,
  modification: ProjectModelEntity.Builder.() -> Unit,
): ProjectModelEntity = modifyEntity(ProjectModelEntity.Builder::class.java, entity, modification)
//endregion
