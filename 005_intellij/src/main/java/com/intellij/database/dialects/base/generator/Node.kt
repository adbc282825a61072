/*
 * Keeps a tree of nodes, each with ordered dependency links, and lazily derives flattened links
 * mapped onto the node's sibling level; any change to links or parentage clears cached flattened
 * sets up the ancestor chain.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.util.containers.JBTreeTraverser

// T is a sample type of a node (Node<T>.self)
abstract class Node<T: Node<T>> {
  // gets casted to T upon usage
  @Suppress("UNCHECKED_CAST")
  private val self: T get() = this as T

  private var _parent: T? = null
  protected abstract val children: MutableSet<T>
  protected val links = LinkedHashSet<T>() // LinkedHashSet keeps dependencies in insertion order
  private var _flatLinks: Set<T>? = null

  abstract fun ignoreDeps(): Boolean

  var parent: T?
    get() = _parent
    set(value) {
      if (_parent == value) return
      if (value == this) throw AssertionError("self-parenting is prohibited")
      _parent?.unlinkChild(self)
      _parent = value
      _parent?.linkChild(self)
    }

  /**
   * Gathers links from this node's subtree, maps each to an ancestor among its siblings and caches
   * the set; a root or only child gets the cached set or an empty one.
   */
  protected val flatLinks: Set<T> get() {
    val flat = _flatLinks
    val level = parent?.children
    if (flat == null && level != null && level.size != 1) {
      val res = LinkedHashSet<T>()
      for (n in JBTreeTraverser.from<T> { it.children }.withRoot(self)) {
        for (it in n.links) flatten(it, level)?.let { res.add(it) }
      }
      res.remove(self) // ignore self-links on a higher level
      _flatLinks = res
      return res
    }
    else return flat ?: emptySet()
  }

  fun link(t: T) {
    links += t
    clearFlats()
  }

  fun link(t: Iterable<T?>) {
    for (n in t) if (n != null) links += n
    clearFlats()
  }

  fun unlinkAll() {
    links.clear()
    clearFlats()
  }

  fun unlink(t: T) {
    links -= t
    clearFlats()
  }

  fun stealChildrenFrom(p: T) {
    for (n in p.children) {
      // Assigns _parent directly because the setter would remove n from p.children while that set
      // is being iterated.
      n._parent = self
      n._flatLinks = null
      children += n
    }
    clearAllFlats()
    p.children.clear()
    p.clearFlats()
  }

  private fun linkChild(t: T) {
    children += t
    clearAllFlats()
  }

  private fun unlinkChild(t: T) {
    clearAllFlats()
    children -= t
  }

  private fun clearAllFlats() {
    for (n in children) n._flatLinks = null
    clearFlats()
  }

  /**
   * Ancestors are cleared too because their flattened sets include links of descendants.
   */
  private fun clearFlats() {
    _flatLinks = null
    _parent?.clearFlats()
  }

  /**
   * Climbs from n to its ancestor inside level; yields null at the root or when a parent's
   * ignoreDeps() is true.
   */
  private fun flatten(n: T, level: Set<T>): T? {
    var t: T? = n
    while (t != null) {
      if (t in level) return t
      if (!(t.parent?.ignoreDeps() ?: break)) t = t.parent else return null // node is not replacable and thus cannot be flatten and used as a link
    }
    return null
  }
}
