/*
 * Forms the bottom of the tree stack. setup creates a DvRootDsGroup from the context, and every
 * other node reports that root as its parent. The layer yields no children itself, so its child
 * counts are always zero.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicNode
import com.intellij.util.containers.JBIterable

class DvTreeRootLayer : DvTreeFundamentLayer() {
  override lateinit var root: DvRootDsGroup

  override fun parentOf(node: BasicNode): BasicNode? = if (node == root) null else root

  override fun childrenOf(node: BasicNode): JBIterable<out BasicNode> {
    return JBIterable.empty()
  }

  override fun countAllChildrenOf(node: BasicNode) = if (!isAlwaysLeaf(node)) childrenOf(node).count() else 0
  override fun countRealChildrenOf(node: BasicNode) = if (!isAlwaysLeaf(node)) childrenOf(node).count() else 0

  override fun isAlwaysLeaf(node: BasicNode) = false

  override fun setup(context: DvTreeContext) {
    super.setup(context)
    // root is lateinit, so calling parentOf before setup throws.
    root = DvRootDsGroup(context)
  }

  /**
   * @return Name to be displayed by DV/PT.
   */
  override fun presentableNameOf(node: BasicNode): String = node.displayName

  override fun clearAll() {
  }
}
