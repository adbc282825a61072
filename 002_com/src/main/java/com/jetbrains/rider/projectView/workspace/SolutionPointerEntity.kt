/*
 * Defines a workspace entity whose only field is an optional reference to a ProjectModelEntity,
 * along with its builder and companion factory that returns a detached builder.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

interface SolutionPointerEntity : WorkspaceEntity {

  /**
   * This is nullable, so a pointer can exist with no entity attached.
   */
  val solutionEntity: ProjectModelEntity?


  //region generated code
  @GeneratedCodeApiVersion(3)
  interface Builder : WorkspaceEntity.Builder<SolutionPointerEntity> {
    override var entitySource: EntitySource
    var solutionEntity: ProjectModelEntity.Builder?
  }

  companion object : EntityType<SolutionPointerEntity, Builder>() {
    @JvmOverloads
    @JvmStatic
    @JvmName("create")
    fun create(entitySource: EntitySource, init: (Builder.() -> Unit)? = null): Builder {
      val builder = builder()
      // Only entitySource is required here. solutionEntity stays unset unless init assigns it.
      builder.entitySource = entitySource
      init?.invoke(builder)
      return builder
    }

    operator fun invoke(entitySource: EntitySource, init: (Builder.() -> Unit)? = null): Builder = create(entitySource, init)
  }

  //endregion

}
