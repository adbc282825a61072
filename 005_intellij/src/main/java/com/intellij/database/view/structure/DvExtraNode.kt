/*
 * Extra nodes default to no host kind, icon or own meaning, and showCount holds only for TL_FAMILY
 * rank unless overridden.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicNode

interface DvExtraNode : BasicNode {
  val hostKind: ObjectKind? get() = null
  val treeNodeRank: DvTreeNodeRank
  val showCount: Boolean get() = treeNodeRank == DvTreeNodeRank.TL_FAMILY
  val isItselfMeaningful: Boolean get() = false
  val iconItem: DvTreeIconItem? get() = null
}
