/*
 * Sealed base for data source group nodes, which have no model, report NONE as host kind, rank as
 * top-level folders and print as their display name.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModel

sealed class DvDsGroup : DvExtraNode {

  final override fun getModel(): BasicModel? = null
  override val hostKind: ObjectKind? get() = ObjectKind.NONE
  override val treeNodeRank: DvTreeNodeRank get() = DvTreeNodeRank.TL_FOLDER

  internal abstract val parent: DvDsGroup?

  override fun toString(): String {
    return displayName
  }

}
