/*
 * Presents a filtered slice of a host family as a family node of its own, carrying the source
 * family, an element predicate, an order number and an optional label. Its children kind and meta
 * object come from the source family. The display name falls back to the family's name when no
 * label is given.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.HostFamily
import com.intellij.database.model.families.ObjectsFamily
import com.intellij.database.model.meta.BasicMetaObject
import java.util.function.Predicate

class DvFamilyDivision(
  host: BasicElement,
  @JvmField val family: HostFamily<*>,
  override val orderNum: Int,
  @JvmField val displayName: String? = null,
  private val familyId: DvFamilyId,
  @JvmField val predicate: Predicate<in BasicElement>
) : DvHostNode<BasicElement>(host), DvOrderedExtraNode, DvErsatzFamilyNode, ObjectsFamily {
  /**
   * Read once at construction, so it keeps the children kind the family had then.
   */
  override val childrenKind: ObjectKind = family.childrenKind
  override fun getFamilyId(): DvFamilyId = familyId
  override val treeNodeRank: DvTreeNodeRank get() = DvTreeNodeRank.TL_FAMILY

  @Suppress("UNCHECKED_CAST")
  override fun getMetaObject(): BasicMetaObject<BasicElement> {
    return (family.metaObject as? BasicMetaObject<BasicElement>)!!
  }

  override val iconItem: DvTreeIconItem get() = DvTreeIconItem.CYAN_FOLDER_ICON

  override fun getDisplayName(): String {
    // The JvmField property backs this getter, and a null label falls back to the family's name.
    return displayName ?: family.displayName
  }

  override fun toString(): String {
    return "Filtered family #$orderNum ($displayName) from $family"
  }
}
