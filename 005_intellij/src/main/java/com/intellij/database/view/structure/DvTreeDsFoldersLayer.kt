/*
 * Builds the folder level of the data source tree from the data sources' group names and answers
 * tree queries from it. The folders and each holder's children live in one Groups snapshot, which
 * groups() rebuilds lazily after a data source event or clearAll marks it stale. Folders and data
 * sources are answered from that snapshot, and every other node goes to the base layer.
 */
package com.intellij.database.view.structure

import com.intellij.database.Dbms
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.view.DataSourceNode
import com.intellij.util.containers.JBIterable

/**
 * Tree layer at level 2 that puts the data sources into the folders their group names give (`a/b` is
 * folder b inside folder a); each folder lists its sub-folders by name, then its data sources.
 */
class DvTreeDsFoldersLayer : DvTreeStoreyLayer() {
  /** The folders by their paths, and what the root and each folder hold. */
  class Groups(val byPath: Map<String, DvSimpleDsGroup>, val children: Map<DvDsGroup, List<BasicNode>>)

  private val recompute = DvTreeDsFoldersLayerGroupsCacheClosure(this)
  @Volatile private var groups: Groups? = null
  @Volatile private var stale = true

  override val level: Byte get() = 2

  private fun groups(): Groups {
    val current = groups
    // The flag is cleared before rebuilding, so an event that arrives during the rebuild sets it
    // again and forces another pass on the next read.
    if (current != null && !stale) return current
    stale = false
    // The last snapshot is handed on so that folder nodes can be reused; after clearAll there is
    // none, and every folder comes out as a new node.
    return recompute(current ?: Groups(emptyMap(), emptyMap())).also { groups = it }
  }

  /** The folders anew from the data sources below; a folder that stays keeps its node. */
  internal fun recomputeGroups(old: Groups): Groups {
    val root = root as DvDsGroup
    val byPath = LinkedHashMap<String, DvSimpleDsGroup>()
    val folders = HashMap<DvDsGroup, MutableList<DvSimpleDsGroup>>()
    val dataSources = HashMap<DvDsGroup, MutableList<BasicNode>>()
    // Finds or makes the folder of a path, parents first: for a/b it makes a under the root, then
    // b under a. Since byPath records each path once, each folder joins its parent's list only
    // once.
    fun folder(path: String): DvSimpleDsGroup = byPath[path] ?: run {
      val slash = path.lastIndexOf('/')
      val parent = if (slash < 0) root else folder(path.substring(0, slash))
      // An old node is kept only when its parent node is the same, so its isValid check keeps
      // passing.
      val group = old.byPath[path]?.takeIf { it.parent == parent } ?: DvSimpleDsGroup(parent, path.substring(slash + 1))
      byPath[path] = group
      folders.getOrPut(parent) { mutableListOf() }.add(group)
      group
    }
    for (node in base.childrenOf(root)) {
      val groupName = (node as? DataSourceNode)?.groupName
      // A null or empty group name, or a node that is no DataSourceNode, puts the node directly
      // under the root.
      val holder = if (groupName.isNullOrEmpty()) root else folder(groupName)
      dataSources.getOrPut(holder) { mutableListOf() }.add(node)
    }
    val sort = DvTreeDsFoldersLayerGroupsSpecialInlinedSortByClosure()
    val children = HashMap<DvDsGroup, List<BasicNode>>()
    for (holder in folders.keys + dataSources.keys) {
      // Holders with neither folders nor data sources get no entry, and the readers below fall
      // back to an empty list.
      children[holder] = folders[holder].orEmpty().sortedWith(sort) + dataSources[holder].orEmpty()
    }
    return Groups(byPath, children)
  }

  private fun groupOf(node: DataSourceNode): DvDsGroup {
    val groupName = node.groupName
    // A group name that the snapshot doesn't hold yet falls back to the root.
    return if (groupName.isNullOrEmpty()) root as DvDsGroup else groups().byPath[groupName] ?: root as DvDsGroup
  }

  override fun parentOf(node: BasicNode): BasicNode? = when (node) {
    is DvSimpleDsGroup -> node.parent
    is DataSourceNode -> groupOf(node)
    else -> baseParentOf(node)
  }

  override fun childrenOf(node: BasicNode): JBIterable<out BasicNode> = when (node) {
    is DvDsGroup -> JBIterable.from(groups().children[node].orEmpty())
    else -> base.childrenOf(node)
  }

  override fun countAllChildrenOf(node: BasicNode): Int =
    if (node is DvDsGroup) groups().children[node].orEmpty().size else base.countAllChildrenOf(node)

  override fun countRealChildrenOf(node: BasicNode): Int =
    if (node is DvDsGroup) groups().children[node].orEmpty().size else base.countRealChildrenOf(node)

  override fun isAlwaysLeaf(node: BasicNode): Boolean = if (node is DvSimpleDsGroup) false else base.isAlwaysLeaf(node)

  /**
   * A folder is valid only while the current snapshot maps its path to this very node, so a folder
   * that was replaced or dropped in a rebuild is invalid.
   */
  override fun isValid(node: BasicNode): Boolean =
    if (node is DvSimpleDsGroup) groups().byPath[node.path] === node else base.isValid(node)

  override fun presentableNameOf(node: BasicNode): String = if (node is DvSimpleDsGroup) node.name else base.presentableNameOf(node)

  override fun onDataSourceAdded(dataSource: RawDataSource) { stale = true }

  override fun onDataSourcePathChanged(dataSource: RawDataSource) { stale = true }

  override fun onDataSourceChanged(dataSource: RawDataSource) { stale = true }

  override fun onDataSourceRemoved(dataSource: RawDataSource, dbms: Dbms) { stale = true }

  override fun clearAll() {
    groups = null
    stale = true
  }
}
