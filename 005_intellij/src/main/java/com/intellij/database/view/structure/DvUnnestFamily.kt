/*
 * A tree node for one family of children under a host element. Its family id, children kind and
 * display name all come from the descriptor's kin children kind. It ranks as TL_FAMILY and shows
 * the cyan folder icon.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement

class DvUnnestFamily(host: BasicElement, val descriptor: DvFamilyUnnestDescriptor) : DvHostNode<BasicElement>(
  host), DvErsatzFamilyNode {
  /**
   * Computed once at construction from the same kind that childrenKind reads on every access.
   */
  private val familyId: DvFamilyId = DvFamilyId.wrap(this.descriptor.kin.childrenKind)

  override fun getFamilyId(): DvFamilyId {
    return familyId
  }

  override val childrenKind: ObjectKind
    get() = this.descriptor.kin.childrenKind

  override val treeNodeRank: DvTreeNodeRank
    get() = DvTreeNodeRank.TL_FAMILY

  /**
   * Uses the plural name, e.g. a family of columns reads as the kind's plural label.
   */
  override fun getDisplayName(): String = this.childrenKind.pluralPresentableName


  override val iconItem: DvTreeIconItem
    get() = DvTreeIconItem.CYAN_FOLDER_ICON

  override fun toString(): String {
    return "Unnested family (" + this.displayName + ") of children of kind " + childrenKind.code() + " from host: " + this.host
  }
}
