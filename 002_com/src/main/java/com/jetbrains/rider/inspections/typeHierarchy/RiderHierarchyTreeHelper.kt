/*
 * Saves and restores which nodes of a type hierarchy tree are expanded and selected, and finds
 * nodes by walking the tree asynchronously. Each tree path is turned into an array of module,
 * container and type name triples, one per hierarchy descriptor on the path. Because these keys
 * compare by content, a rebuilt tree with new node objects can still match the old paths. Call
 * getExpandedAndSelectedTypeInfo before the tree is rebuilt and restoreExpandedAndSelectedElements
 * after it. The visiting methods return promises that resolve to the path or node found.
 */
package com.jetbrains.rider.inspections.typeHierarchy

import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.ide.util.treeView.TreeBuilderUtil
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rider.inspections.typeHierarchy.elements.RiderTypeHierarchyElement
import com.jetbrains.rider.inspections.typeHierarchy.nodeDescriptors.RiderTypeHierarchyNodeDescriptor
import org.jetbrains.concurrency.Promise
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

object RiderHierarchyTreeHelper {

  data class TypeInfo(val moduleName: String?, val containerInfo: String?, val typeName: String?)
  /**
   * Kotlin arrays compare by identity, so equals and hashCode use the array contents; without
   * this, set lookups during restore would never match.
   */
  class TypePathInfo(val data: Array<TypeInfo>) {
    override fun equals(other: Any?): Boolean {
      val otherPathInfo = other as? TypePathInfo ?: return false
      return data.contentEquals(otherPathInfo.data)
    }

    override fun hashCode(): Int {
      return data.contentHashCode()
    }
  }

  data class ExpandedAndSelectedInfo(val expandedPaths: Set<TypePathInfo>, val selectedPaths: Set<TypePathInfo>)

  fun extractNodeName(node: RiderTypeHierarchyNodeDescriptor): TypeInfo {
    /**
     * If the element is not a RiderTypeHierarchyElement, the cast throws. A null item gives a
     * triple of three nulls.
     */
    val e = node.psiElement as RiderTypeHierarchyElement
    return with(e.item) { TypeInfo(this?.moduleName, this?.containerInfo, this?.typeName) }
  }

  private fun getPathInfo(path: TreePath): TypePathInfo {
    // Path components whose user object is not a hierarchy descriptor are dropped, so they add
    // nothing to the key.
    val nodes = path.path.asSequence()
      .map { TreeUtil.getUserObject(RiderTypeHierarchyNodeDescriptor::class.java, it) }
      .filterNotNull()
      .map { extractNodeName(it) }
      .toList().toTypedArray()

    return TypePathInfo(nodes)
  }

  fun getExpandedAndSelectedTypeInfo(tree: JTree, rootNode: DefaultMutableTreeNode): ExpandedAndSelectedInfo {
    val pathsToExpand = ArrayList<Any>()
    val selectionPaths = ArrayList<Any>()

    TreeBuilderUtil.storePaths(tree, rootNode, pathsToExpand, selectionPaths, false)

    return ExpandedAndSelectedInfo(getPathInfoSet(pathsToExpand), getPathInfoSet(selectionPaths))
  }

  fun restoreExpandedAndSelectedElements(tree: JTree, info: ExpandedAndSelectedInfo): Promise<*> =
    TreeUtil.promiseVisit(tree) { path ->
      val pathInfo = getPathInfo(path)
      // CONTINUE below makes the visit reach every node, so each path is checked against both
      // sets.
      if (info.expandedPaths.contains(pathInfo))
        tree.expandPath(path)

      if (info.selectedPaths.contains(pathInfo))
        tree.addSelectionPath(path)

      TreeVisitor.Action.CONTINUE
    }

  private fun getParents(descriptor: NodeDescriptor<*>): Set<NodeDescriptor<*>> {
    // The walk starts at the parent, so the set holds only ancestors and not the descriptor
    // itself.
    var parent: NodeDescriptor<*>? = descriptor.parentDescriptor
    val parents = LinkedHashSet<NodeDescriptor<*>>()

    while (parent != null) {
      parents.add(parent)
      parent = parent.parentDescriptor
    }

    return parents
  }

  fun getTreePath(tree: JTree, descriptor: NodeDescriptor<*>): Promise<TreePath> {
    val parentSet = getParents(descriptor)

    return TreeUtil.promiseVisit(tree) { path ->
      val lastUserObject = TreeUtil.getLastUserObject(NodeDescriptor::class.java, path) ?: return@promiseVisit TreeVisitor.Action.CONTINUE
      // The search descends only through ancestors of the target and skips every other subtree.
      // INTERRUPT stops the visit, and the promise resolves with the target's path.
      when {
        lastUserObject == descriptor -> TreeVisitor.Action.INTERRUPT
        parentSet.contains(lastUserObject) -> TreeVisitor.Action.CONTINUE
        else -> TreeVisitor.Action.SKIP_CHILDREN
      }
    }
  }

  fun getRoot(tree: JTree): Promise<DefaultMutableTreeNode?> {
    val promise = TreeUtil.promiseVisit(tree) { path ->
      if (path.parentPath == null) TreeVisitor.Action.INTERRUPT else TreeVisitor.Action.SKIP_CHILDREN
    }
    // Resolves to null when nothing was found or when the root is not a DefaultMutableTreeNode.
    return promise.then { it?.lastPathComponent as? DefaultMutableTreeNode }
  }

  // The stored paths may hold arbitrary objects; only tree paths are considered
  private fun getPathInfoSet(nodes: List<*>): Set<TypePathInfo> {
    return nodes.asSequence().filterIsInstance<TreePath>().map { getPathInfo(it) }.toSet()
  }
}
