/*
 * Matches a node whose element type is in the configured set, so an empty set matches nothing.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

/**
 * Matches node by set of its types.
 */
class NodeTypesMatcher(private val types: Set<IElementType>) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    return types.contains(node.elementType)
  }

  override fun toString(): String {
    // joinToString separates the listed types with a comma and a space.
    return "matches types: ${types.joinToString()}"
  }
}
