/*
 * Orders nodes first by the presentation weight of their object kind, then by the order number of
 * ordered extra nodes; names play no part. getKindOf maps each node type to a kind, so families
 * sort by the kind of their children.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.families.FamilyWithId
import com.intellij.database.model.families.HostFamily
import com.intellij.database.psi.DbPresentationCore
import com.intellij.database.view.DataSourceNode

object DvDisplayNodesComparator : DvNodeComparator() {
  override fun compare(o1: BasicNode?, o2: BasicNode?): Int {
    val kindA: ObjectKind = getKindOf(o1)
    val kindB: ObjectKind = getKindOf(o2)
    // Weights are compared only when kinds differ, and equal weights of different kinds fall
    // through to the order number.
    if (kindA !== kindB) {
      val weightA: Int = DbPresentationCore.getWeight(kindA, 0)
      val weightB: Int = DbPresentationCore.getWeight(kindB, 0)
      if (weightA < weightB) return -1
      if (weightA > weightB) return 1
    }
    // Nodes that are not DvOrderedExtraNode get MAX_VALUE, so they follow ordered nodes and tie
    // with each other at 0.
    val orderA: Int = if (o1 is DvOrderedExtraNode) o1.orderNum else Integer.MAX_VALUE
    val orderB: Int = if (o2 is DvOrderedExtraNode) o2.orderNum else Integer.MAX_VALUE
    if (orderA < orderB) return -1
    if (orderA > orderB) return 1
    return 0
  }

  /**
   * Branches are tried in order, so a BasicElement always uses its own kind. Data source nodes map
   * to ROOT, and unknown types map to UNKNOWN_OBJECT.
   */
  private fun getKindOf(node: BasicNode?): ObjectKind {
    return when (node) {
      is BasicElement -> node.getKind()
      is HostFamily<*> -> (node as HostFamily<*>).getChildrenKind()
      is DvFamilyDivision -> (node as DvFamilyDivision).childrenKind
      is DvUnnestFamily -> (node as DvUnnestFamily).childrenKind
      is FamilyWithId -> (node as FamilyWithId).familyId.fakeKind
      is DvExtraNode -> node.hostKind ?: ObjectKind.UNKNOWN_OBJECT
      is DataSourceNode -> ObjectKind.ROOT
      else -> ObjectKind.UNKNOWN_OBJECT
    }
  }
}
