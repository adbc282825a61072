/*
 * Joins a family identity with an extra node, requiring non-null host and children kinds and
 * ranking as a top-level family.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.families.FamilyWithId

interface DvErsatzFamilyNode : FamilyWithId, DvExtraNode {
  override val hostKind: ObjectKind
  val childrenKind: ObjectKind

  override val treeNodeRank: DvTreeNodeRank get() = DvTreeNodeRank.TL_FAMILY
}
