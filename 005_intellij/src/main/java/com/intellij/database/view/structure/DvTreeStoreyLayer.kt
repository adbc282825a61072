/*
 * Provides the base for layers stacked on a lower layer. setup copies the lower layer's context,
 * stores that layer as base and then calls clearAll. Until then, context, base and root throw.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicNode

abstract class DvTreeStoreyLayer : DvTreeAbstractLayer() {
  private var _base: DvTreeAbstractLayer? = null
  private var _context: DvTreeContext? = null

  final override val context: DvTreeContext get() = _context ?: error("The layer is not initialized")
  final override val base: DvTreeLayer get() = (_base ?: error("The layer is not initialized")) as DvTreeLayer

  internal open fun setup(base: DvTreeAbstractLayer) {
    // The lower layer's level must not exceed this layer's level.
    assert(base.level <= level)
    _context = base.context
    _base = base
    clearAll()
  }

  final override val root: BasicNode get() = base.root

  /**
   * Counts pass through unchanged unless a subclass overrides them.
   */
  override fun countAllChildrenOf(node: BasicNode) = base.countAllChildrenOf(node)
  override fun countRealChildrenOf(node: BasicNode) = base.countRealChildrenOf(node)
}
