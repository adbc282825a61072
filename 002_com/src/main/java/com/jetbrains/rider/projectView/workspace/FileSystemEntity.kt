/*
 * Defines a workspace entity that records a file-system url with recursive and exclude flags,
 * along with the builder used to build or edit it. The companion's create fills a new builder and
 * hands back the builder itself, not a stored entity.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

interface FileSystemEntity : WorkspaceEntity {
  val url: VirtualFileUrl
  val recursive: Boolean
  val exclude: Boolean

  //region generated code
  @GeneratedCodeApiVersion(3)
  interface Builder : WorkspaceEntity.Builder<FileSystemEntity> {
    override var entitySource: EntitySource
    var url: VirtualFileUrl
    var recursive: Boolean
    var exclude: Boolean
  }

  companion object : EntityType<FileSystemEntity, Builder>() {
    @JvmOverloads
    @JvmStatic
    @JvmName("create")
    fun create(url: VirtualFileUrl, recursive: Boolean, exclude: Boolean, entitySource: EntitySource, init: (Builder.() -> Unit)? = null): Builder {
      val builder = builder()
      builder.url = url
      builder.recursive = recursive
      builder.exclude = exclude
      builder.entitySource = entitySource
      // init runs only after the four fields are set, so it can override them. For example,
      // create(url, true, false, source) { exclude = true } gives exclude true.
      init?.invoke(builder)
      return builder
    }
  }
  //endregion

}
