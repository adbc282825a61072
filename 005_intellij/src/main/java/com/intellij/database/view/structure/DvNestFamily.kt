package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement

/**
 * Synthetic object which reflects children objects of the [host] node. Children can be objects of one specific [childrenKind] only.
 */
class DvNestFamily(host: BasicElement, val descriptor: DvFamilyNestDescriptor) : DvHostNode<BasicElement>(host), DvErsatzFamilyNode {

  /**
   * Computed once at construction from the descriptor; later descriptor changes are not reflected.
   */
  override val childrenKind: ObjectKind = descriptor.kin.childrenKind

  override fun getFamilyId(): DvFamilyId = descriptor.familyId

  override val treeNodeRank: DvTreeNodeRank get() = DvTreeNodeRank.TL_FAMILY

  /**
   * Labelled with the plural of the nested kind, which may differ from childrenKind.
   */
  override fun getDisplayName(): String = descriptor.nestedKind.pluralPresentableName

  override val iconItem: DvTreeIconItem get() = DvTreeIconItem.CYAN_FOLDER_ICON

  /**
   * Example output: "Nest(<host>).<code>", used for debugging and logs.
   */
  override fun toString(): String = "Nest($host).${childrenKind.code()}"
}
