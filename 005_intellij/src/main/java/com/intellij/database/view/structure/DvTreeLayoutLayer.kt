/*
 * Reshapes the database tree one level above a base layer. Under a data source node or a database,
 * namespace families stay direct children, and every other child of that host goes into one
 * synthetic AuxiliaryGroup folder, which is listed only when it has content. An empty namespace
 * family in a LocalDataSource gets a single EmptyScopeLeaf placeholder. parentOf and childrenOf
 * must agree, so findParentOf sends non-namespace children to the same cached group that
 * childrenOfNamespaceOwner lists. Synthetic nodes are cached per host or family in weak maps, so
 * repeated calls get the same instance until clearAll.
 */
package com.intellij.database.view.structure

import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.families.FamilyWithId
import com.intellij.database.model.families.HostFamily
import com.intellij.database.view.DataSourceNode
import com.intellij.util.containers.JBIterable
import java.lang.ref.WeakReference
import java.util.WeakHashMap

internal class DvTreeLayoutLayer(): DvTreeStoreyLayer() {
  override val level: Byte get() = 4

  override fun parentOf(node: BasicNode): BasicNode? {
    var parent = findParentOf(node)
    if (parent is BasicRoot) {
      // A BasicRoot parent is replaced by its data source node when the registry has one, matching
      // the node that childrenOf expands; otherwise the root itself is returned.
      parent = context.modelRegistry.getDataSourceNode(parent) ?: parent
    }
    return parent
  }

  private fun findParentOf(node: BasicNode): BasicNode? {
    // The base layer does not know synthetic nodes, so their parent comes from the field set when
    // they were created.
    if (node is AuxiliaryGroup) return node.parent
    if (node is EmptyScopeLeaf) return node.parent
    val originalParent = baseParentOf(node)
    if (originalParent is DataSourceNode) {
      // Namespace families hang directly under the host, and all other children go under its
      // auxiliary group, mirroring childrenOfNamespaceOwner.
      if (node is HostFamily<*> && isNamespaceFamily(node)) return originalParent
      val root = originalParent.modelRoot
      // With no model root the code falls through and keeps the base parent.
      if (root != null) return obtainAuxiliaryGroup(root, originalParent)
    }
    else if (originalParent is BasicDatabase) {
      if (node is HostFamily<*> && isNamespaceFamily(node)) return originalParent
      return obtainAuxiliaryGroup(originalParent, originalParent)
    }
    // Nodes outside a data source node or database keep their base parent; families get it through
    // parentOfFamily, which also asks the base layer.
    return if (node !is HostFamily<*>) originalParent else parentOfFamily(node)
  }

  private fun parentOfFamily(family: HostFamily<*>): BasicNode? {
    return baseParentOf(family)
  }

  override fun childrenOf(node: BasicNode): JBIterable<out BasicNode> {
    return when (node) {
      is DataSourceNode -> childrenOfRoot(node)
      is BasicDatabase -> childrenOfNamespaceOwner(node, node)
      is AuxiliaryGroup -> node.getChildren()
      is HostFamily<*> -> childrenOfFamily(node)
      else -> base.childrenOf(node)
    }
  }

  private fun childrenOfRoot(dsn: DataSourceNode): JBIterable<out BasicNode> {
    // Without a model root the data source node keeps the base layer's children.
    val root = dsn.modelRoot ?: return base.childrenOf(dsn)
    return childrenOfNamespaceOwner(root, dsn)
  }

  private fun childrenOfNamespaceOwner(host: BasicNamespaceOwner, parent: BasicNode): JBIterable<out BasicNode> {
    val children = base.childrenOf(host)
    val namespaces = children.filter(::isNamespaceFamily)
    val auxGroup = obtainAuxiliaryGroup(host, parent)
    // Example: the base layer gives [namespace family N, family F with 3 children, empty
    // FamilyWithId G], so the result is [N, group] and the group lists only F. If the children
    // were only N and G, the result would be just N.
    if (auxGroup.isNotEmpty()) {
      val list = ArrayList<BasicNode>()
      list.addAll(namespaces)
      list.add(auxGroup)
      return JBIterable.from(list)
    }
    return namespaces
  }

  private fun childrenOfFamily(family: HostFamily<*>): JBIterable<out BasicNode> {
    val children = base.childrenOf(family)
    // A placeholder appears only for an empty namespace family whose host is a namespace owner in
    // a LocalDataSource; every other empty family stays empty.
    if (children.isEmpty()) {
      val host = family.host
      if (host is BasicNamespaceOwner && isNamespaceFamily(family) && isInTrueDatabase(host)) {
        return JBIterable.of(obtainEmptyScopeLeaf(host, family))
      }
    }
    return children
  }

  private fun isInTrueDatabase(element: BasicElement): Boolean {
    // An element whose data source the registry does not know counts as not local.
    val ds = context.modelRegistry.getDataSource(element) ?: return false
    return ds is LocalDataSource
  }

  override fun isAlwaysLeaf(node: BasicNode): Boolean = node is EmptyScopeLeaf || base.isAlwaysLeaf(node)

  override fun presentableNameOf(node: BasicNode): String = base.presentableNameOf(node)

  /**
   * Synthetic folder over a host element; emptiness is recomputed from getChildren on each call,
   * so it follows the current model.
   */
  internal abstract class HostGroup<H : BasicElement>(host: H) : DvHostNode<H>(host) {
    abstract fun getChildren(): JBIterable<out BasicNode>

    fun isEmpty(): Boolean = getChildren().isEmpty()

    fun isNotEmpty(): Boolean = getChildren().isNotEmpty()
  }

  /**
   * Groups the non-namespace children of a server or database host.
   */
  internal inner class AuxiliaryGroup(host: BasicNamespaceOwner, val parent : BasicNode) : HostGroup<BasicNamespaceOwner>(host) {

    /**
     * Fixed at construction: a BasicRoot host gets the server label and icon, and any other host
     * gets the database ones.
     */
    private val isServer = host is BasicRoot

    override val hostKind: ObjectKind get() = ObjectKind.UNKNOWN_OBJECT
    override fun getChildren(): JBIterable<out BasicNode> {
      val hostChildren = base.childrenOf(host)
      // Drops namespace families, which the owner lists itself, and FamilyWithId nodes with no
      // children; families of other types stay even when empty.
      return hostChildren
        .filter { !isNamespaceFamily(it) }
        .filter { it !is FamilyWithId || base.countAllChildrenOf(it) != 0 }
      }
    override fun getDisplayName(): String = when {
      isServer -> DatabaseBundle.message("database.view.layers.layout.auxiliaryGroup.ServerObjects.name")
      else -> DatabaseBundle.message("database.view.layers.layout.auxiliaryGroup.DatabaseObjects.name")
    }
    override val iconItem get() = when {
      isServer -> DvTreeIconItem.GRAY_FOLDER_WITH_SERVER
      else -> DvTreeIconItem.GRAY_FOLDER_WITH_DATABASE
    }
    override val showCount get() = false
    override fun toString(): String {
      val displayName = getDisplayName()
      val presentableName = host.kind.presentableName
      val realName = host.realName ?: "<unnamed>"
      return "$displayName (host: $presentableName $realName)"
    }
  }


  /**
   * A reachable cached group is reused, and the parent argument is then ignored, so the parent
   * passed at creation stays.
   */
  private fun obtainAuxiliaryGroup(host: BasicNamespaceOwner, parent: BasicNode): AuxiliaryGroup {
    var group = auxiliaryGroups[host]?.get()
    if (group == null) {
      group = AuxiliaryGroup(host, parent)
      auxiliaryGroups[host] = WeakReference(group)
    }
    return group
  }

  /**
   * Placeholder leaf shown under an empty namespace family.
   */
  internal class EmptyScopeLeaf(host: BasicNamespaceOwner, val parent: HostFamily<*>) : DvHostNode<BasicNamespaceOwner>(host) {
    override val treeNodeRank get() = DvTreeNodeRank.TL_SYNTHETIC
    val leafKind get() = parent.childrenKind
    override fun getDisplayName(): String = DatabaseBundle.message("database.view.layers.layout.emptyScopeLeaf.no.name", leafKind.pluralPresentableName)
    override val isItselfMeaningful get() = true
    /**
     * True when this family holds the owner's main namespace kind, as given by
     * getMainNamespaceKind.
     */
    val inMainNamespace get() = leafKind == getMainNamespaceKind(host)
    override fun toString(): String = "EmptyScopeLeaf($host, $leafKind)"
  }

  /**
   * Keys are weak and values are held through WeakReference, because a strong value would keep its
   * key reachable through the group's host and never let the entry go.
   */
  private val auxiliaryGroups = WeakHashMap<BasicNamespaceOwner, WeakReference<AuxiliaryGroup>>()

  private val emptyScopeLeaves = WeakHashMap<HostFamily<*>, WeakReference<EmptyScopeLeaf>>()

  /**
   * Keyed by family alone, so the host argument is not checked on a cache hit.
   */
  private fun obtainEmptyScopeLeaf(host: BasicNamespaceOwner, family: HostFamily<*>): EmptyScopeLeaf {
    var leaf = emptyScopeLeaves[family]?.get()
    if (leaf == null) {
      leaf = EmptyScopeLeaf(host, family)
      emptyScopeLeaves[family] = WeakReference(leaf)
    }
    return leaf
  }

  /**
   * After this, later calls create new synthetic instances instead of returning the ones handed
   * out earlier.
   */
  override fun clearAll() {
    auxiliaryGroups.clear()
    emptyScopeLeaves.clear()
  }
}
