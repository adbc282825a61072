/*
 * A synthetic gray-folder node in the database tree that groups Redis keys sharing a path prefix.
 * Its label is computed once from the path and delimiter. It attaches to an enclosing folder when
 * there is one, otherwise directly under the host family.
 */
package com.intellij.database.dialects.redis

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.HostFamily
import com.intellij.database.view.structure.DvExtraTreeNode
import com.intellij.database.view.structure.DvTreeIconItem
import com.intellij.database.view.structure.DvTreeNodeRank

internal class RedisFolder(
  val schema: BasicSchema,
  override val family: HostFamily<out BasicElement>,
  val parentFolder: BasicNode?,
  val path: String,
  delimiter: String
) : DvExtraTreeNode {

  /**
   * Computed once at construction from the full path and the delimiter.
   */
  private val folderName: String = RedisTree.extractName(path, delimiter).toString()

  override fun getModel(): BasicModel? {
    return schema.model
  }

  override fun getDisplayName(): String = folderName

  override val treeNodeRank: DvTreeNodeRank get() = DvTreeNodeRank.TL_SYNTHETIC

  /**
   * Top-level folders have no parentFolder and hang under the family.
   */
  override val parentNode: BasicNode? get() = parentFolder ?: family

  override val isItselfMeaningful: Boolean get() = true

  override val iconItem: DvTreeIconItem? get() = DvTreeIconItem.GRAY_FOLDER_ICON

  override fun toString(): String {
    return "$path (folder)"
  }
}
