/*
 * Reshapes the tree that its base layer builds by hiding nodes it judges transparent, so their
 * children are lifted into the nearest visible ancestor; parentOf skips those nodes the same way.
 * childrenOf takes the base children, either sorted per level by node type or left unsorted for
 * one alphabetical sort at the end, and recursively replaces transparent nodes with their
 * children. It can then drop empty meaningless nodes and redundant empty-scope leaves.
 * Transparency depends on the view options in vo and on host and child kinds. The same check lets
 * presentableNameOf put a hidden parent group's name in front of its child group's name.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.families.FamilyWithId
import com.intellij.database.model.families.HostFamily
import com.intellij.database.model.families.PositioningFamily
import com.intellij.database.model.families.SingletonFamily
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.view.DataSourceNode
import com.intellij.database.view.structure.DvTreeLayoutLayer.AuxiliaryGroup
import com.intellij.database.view.structure.DvTreeLayoutLayer.EmptyScopeLeaf
import com.intellij.util.containers.JBIterable
import java.util.Comparator

class DvTreeOptimizationLayer : DvTreeStoreyLayer() {
  override val level: Byte get() = 6

  /**
   * Walks up the base chain past transparent nodes, so a lifted child reports its visible ancestor
   * as parent; a null parent stays null.
   */
  override fun parentOf(node: BasicNode): BasicNode? = baseParentOf(node)
    .let { var p = it; while (p != null && p.isTransparent()) p = baseParentOf(p); p }

  override fun childrenOf(node: BasicNode): JBIterable<out BasicNode> {
    val sortAB = vo.sortAlphabetically

    // Schema and regular-element children are sorted once after flattening, only when alphabetical
    // sorting is on and the matching grouping is off, so lifted grandchildren merge into one
    // alphabetical list.
    val sortOut = sortAB && when (node.category) {
      Category.Schema -> !vo.groupSchemaObjects
      Category.RegularElement -> !vo.groupObjectElements
      else -> false
    }

    // When sortOut is set, the base order is left as is because the final sort replaces it.
    var children = if (sortOut) base.childrenOf(node) else node.baseSortedChildrenOf()
    if (children.isEmpty()) return JBIterable.empty()

    // Presorted lists keep per-level order by also sorting the children of each transparent node
    // as it is expanded.
    children = children.flattenTransparentNodes(!sortOut)
    if (!vo.showEmptyGroups) {
      children = children.filter { it.filterOutEmptyMeaninglessNode() }
    }
    // Empty-scope leaves are pruned only under namespace owners and only when namespaces are not
    // grouped.
    if (!vo.groupNamespaces && node.isNamespaceOwnerNode()) {
      children = children.filterRedundantEmptyNamespaceLeafs()
    }

    if (sortOut) children = children.sort(applicableNodeComparator)

    return children
  }

  /**
   * Sorts [base] layer children
   */
  private fun BasicNode.baseSortedChildrenOf(): JBIterable<out BasicNode> {
    val children = base.childrenOf(this)
    if (children.isEmpty()) return JBIterable.empty()

    // Elements and data sources sort first by DvDisplayNodesComparator and break ties
    // alphabetically or naturally. Positioning families keep the base order unless alphabetical
    // sorting is on, and data source groups use their own natural comparator.
    val cmp: Comparator<BasicNode>? = when {
      this is BasicElement || this is DataSourceNode -> DvDisplayNodesComparator.thenComparing(applicableNodeComparator)

      this is PositioningFamily<*> -> if (vo.sortAlphabetically) applicableNodeComparator else null

      this is DvDsGroup -> if (vo.sortAlphabetically) DvAlphabeticalNodesComparator else DvDsGroupNodesNaturalComparator

      else -> applicableNodeComparator
    }

    return if (cmp != null) children.sort(cmp) else children
  }

  /**
   * Replaces transparent nodes with their (optionally sorted) children, recursively
   */
  private fun JBIterable<out BasicNode>.flattenTransparentNodes(sort: Boolean): JBIterable<out BasicNode> {
    return flatten { node ->
      if (node.isTransparent()) {
        // Inside with(base), childrenOf resolves to the base layer, so expansion reads raw base
        // children rather than this layer's flattened ones.
        with(base) { (if (sort) node.baseSortedChildrenOf() else childrenOf(node)).flattenTransparentNodes(sort) }
      }
      else JBIterable.of(node)
    }
  }

  private val applicableNodeComparator: DvNodeComparator
    get() = if (vo.sortAlphabetically) DvAlphabeticalNodesComparator else DvNaturalNodesComparator

  /**
   * Counts children recursively
   * @see DvTreeAbstractLayer.countAllChildrenOf
   * @see DvTreeAbstractLayer.countRealChildrenOf
   */
  override fun countAllChildrenOf(node: BasicNode): Int {
    var x = 0
    // A positioning family reports its own size without walking its children.
    if (node is PositioningFamily<*>) return node.size()
    val children = base.childrenOf(node)
    for (n in children) when {
      // A transparent child adds its own recursive count instead of 1. For example, one visible
      // child plus a transparent child with three leaves gives 4.
      n.isTransparent() -> x += countAllChildrenOf(n)
      else -> x += 1
    }
    return x
  }

  override fun isAlwaysLeaf(node: BasicNode): Boolean = base.isAlwaysLeaf(node)

  /**
   * Singleton families are always hidden, and auxiliary groups are hidden when auxiliary objects
   * are not grouped.
   */
  private fun BasicNode.isTransparent(): Boolean = when (this) {
    is BasicElement -> isTransparentElement(this)
    is SingletonFamily<*> -> true
    is HostFamily<*> -> isTransparentFamily(this)
    is DvErsatzFamilyNode -> this.isTransparentErsatzFamily()
    is AuxiliaryGroup -> !vo.groupAuxObjects
    is DvDsGroup -> this.isTransparentGroup()
    is FamilyWithId -> isTransparentFamily(this)
    else -> false
  }

  /**
   * A database is hidden only when intermediate nodes are off and its base parent has no other
   * database child; a database without a base parent stays visible.
   */
  private fun isTransparentElement(element: BasicElement): Boolean = when (element) {
    is BasicDatabase -> if (vo.showIntermediate) false else base.parentOf(element)?.let {
      base.childrenOf(it).filter { it is BasicDatabase && it !== element }.isEmpty
    } ?: false
    else -> false
  }

  private fun DvDsGroup.isTransparentGroup(): Boolean = when {
    this is DvRootDsGroup -> false // (do not touch ds-group)
    // With intermediate nodes off, a group is hidden when its single base child is itself a
    // DvDsGroup, which collapses a chain of nested groups.
    !vo.showIntermediate -> base.childrenOf(this).single() is DvDsGroup
    else -> false
  }

  private fun isTransparentFamily(family: HostFamily<*>): Boolean {
    return this.isTransparentFamilyNode(family, family.host.kind, family.childrenKind)
  }

  private fun isTransparentFamily(family: FamilyWithId): Boolean {
    // A FamilyWithId that is not a DvExtraNode gets host kind NONE, and its child kind comes from
    // familyId.fakeKind.
    val hostKind = (family as? DvExtraNode)?.hostKind ?: ObjectKind.NONE
    return isTransparentFamilyNode(family, hostKind, family.familyId.fakeKind)
  }

  private fun DvErsatzFamilyNode.isTransparentErsatzFamily(): Boolean {
    return isTransparentFamilyNode(this, this.hostKind, this.childrenKind)
  }

  /**
   * The first chain settles some cases by kind alone. Namespace children are hidden unless
   * namespaces are grouped, BODY is always hidden, and schema-hosted families are hidden unless
   * schema objects are grouped. Database-hosted families stay visible and tablespace-hosted ones
   * are hidden. A null result falls through to the parent-based checks.
   */
  private fun isTransparentFamilyNode(family: BasicNode, hostKind: ObjectKind, childrenKind: ObjectKind): Boolean {
    (if (childrenKind in DbImplUtilCore.NAMESPACE_KINDS) !vo.groupNamespaces
    else if (childrenKind == ObjectKind.BODY) true
    else if (hostKind in DbImplUtilCore.SCHEMA_KINDS) {
      if (vo.groupSchemaObjects) null else true
    }
    else if (hostKind in DbImplUtilCore.DATABASE_KINDS) {
      false
    }
    else if (hostKind == ObjectKind.TABLESPACE) {
      true
    }
    else {
      null
    })?.let { return it }

    val parentNode = base.parentOf(family)

    // Families directly under an auxiliary group always stay visible.
    if (parentNode is AuxiliaryGroup) return false
    // Families not hosted by a schema are hidden whenever object elements are not grouped.
    if (hostKind !in DbImplUtilCore.SCHEMA_KINDS && !vo.groupObjectElements) return true

    // Otherwise a family is hidden only when intermediate nodes are off and it is the single child
    // of its base parent.
    return if (vo.showIntermediate || parentNode == null) false
    else family == base.childrenOf(parentNode).single()
  }

  private fun BasicNode.isNamespaceOwnerNode(): Boolean = this is BasicNamespaceOwner || this is DataSourceNode

  private fun JBIterable<out BasicNode>.filterRedundantEmptyNamespaceLeafs(): JBIterable<out BasicNode> {
    // Each count walks the iterable again; with no empty-scope leaves the list is returned
    // unchanged.
    val emptyNamespaceLeafsCount = count { it is EmptyScopeLeaf }
    if (emptyNamespaceLeafsCount > 0) {
      val namespaceNodesCount = count { it is BasicNamespace }

      if (namespaceNodesCount > 0) {
        // leaf nodes are redundant if namespace group exists
        return filter { it !is EmptyScopeLeaf }
      }
      else if (namespaceNodesCount == 0 && emptyNamespaceLeafsCount > 1) {
        // several empty leafs: keep only the one in the main namespace
        return filter { it !is EmptyScopeLeaf || (it as EmptyScopeLeaf).inMainNamespace }
      }
    }

    return this
  }

  /**
   * Used when empty groups are hidden: elements, data sources and meaningful extra nodes stay, and
   * any other node stays only if the base layer gives it children.
   */
  fun BasicNode.filterOutEmptyMeaninglessNode() = isNodeItselfMeaningful() || base.childrenOf(this).isNotEmpty()

  private fun BasicNode.isNodeItselfMeaningful() = when (this) {
    is BasicElement -> true
    is DvExtraNode -> this.isItselfMeaningful
    is DataSourceNode -> true
    else -> false
  }

  /**
   * This layer keeps no cached state of its own, so there is nothing to reset.
   */
  override fun clearAll() {
  }

  override fun presentableNameOf(node: BasicNode): String {
    // With intermediate nodes off, a group under a hidden parent group "A" is named "A / B". The
    // recursion on the parent builds "X / A / B" for deeper hidden chains.
    if (!vo.showIntermediate && node is DvSimpleDsGroup) {
      val parentGroup = base.parentOf(node)
      if (parentGroup is DvSimpleDsGroup && parentGroup.isTransparentGroup()) {
        // the transparent parent group's name is shown in front of this group's name
        val combinedName = "${presentableNameOf(parentGroup)} / ${base.presentableNameOf(node)}"
        return combinedName
      }
    }

    return base.presentableNameOf(node)
  }
}
