/*
 * Matches a node whose element type equals exactly the configured type, compared with ==.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

/**
 * Matches node type.
 */
class NodeTypeMatcher(private val type: IElementType) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    return node.elementType == type
  }

  override fun toString(): String {
    return "matches type: $type"
  }
}
