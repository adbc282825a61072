/*
 * Records parent-to-child edges for object paths so that the descendants of any path can be
 * traversed.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.util.ObjectPath
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.MultiMap

class ObjectPathTrie {
  private val children = MultiMap.createLinkedSet<ObjectPath, ObjectPath>()

  fun add(p: ObjectPath) {
    var tmp: ObjectPath? = p
    while (tmp != null) {
      val parent = tmp.parent
      if (parent != null) {
        // Stops climbing once an edge already exists, since its ancestors were added earlier.
        if (!children.getModifiable(parent).add(tmp)) break
      }
      tmp = parent
    }
  }

  fun children(p: ObjectPath): JBTreeTraverser<ObjectPath> {
    return JBTreeTraverser<ObjectPath>(children::get).withRoot(p)
  }
}
