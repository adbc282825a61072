/*
 * Defines a workspace entity that holds a list of urls under a ProjectModelEntity parent, along
 * with its builder and companion factory. create and invoke return a detached builder, and its
 * bridgesFrom parent is set on that builder. modifyProjectModelPathBridgingEntity edits an entity
 * that is already stored, through the same Builder type.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.annotations.Parent
import com.intellij.platform.workspace.storage.impl.containers.toMutableWorkspaceList
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

interface ProjectModelPathBridgingEntity : WorkspaceEntity {
  val urls: List<VirtualFileUrl>

  @Parent
  val bridgesFrom: ProjectModelEntity


  //region generated code
  @GeneratedCodeApiVersion(3)
  interface Builder : WorkspaceEntity.Builder<ProjectModelPathBridgingEntity> {
    override var entitySource: EntitySource
    var urls: MutableList<VirtualFileUrl>
    var bridgesFrom: ProjectModelEntity.Builder
  }

  companion object : EntityType<ProjectModelPathBridgingEntity, Builder>() {
    @JvmOverloads
    @JvmStatic
    @JvmName("create")
    fun create(urls: List<VirtualFileUrl>, entitySource: EntitySource, init: (Builder.() -> Unit)? = null): Builder {
      val builder = builder()
      // The builder keeps urls as a MutableList, so the incoming List is first converted to a
      // workspace list.
      builder.urls = urls.toMutableWorkspaceList()
      builder.entitySource = entitySource
      init?.invoke(builder)
      return builder
    }

    /**
     * Lets callers write ProjectModelPathBridgingEntity(urls, source) like a constructor call; it
     * simply forwards to create.
     */
    operator fun invoke(urls: List<VirtualFileUrl>, entitySource: EntitySource, init: (Builder.() -> Unit)? = null): Builder =
      create(urls, entitySource, init)
  }
  //endregion

}

//region generated code
fun MutableEntityStorage.modifyProjectModelPathBridgingEntity(
  entity: ProjectModelPathBridgingEntity,
  modification: ProjectModelPathBridgingEntity.Builder.() -> Unit,
): ProjectModelPathBridgingEntity = modifyEntity(ProjectModelPathBridgingEntity.Builder::class.java, entity, modification)
//endregion
