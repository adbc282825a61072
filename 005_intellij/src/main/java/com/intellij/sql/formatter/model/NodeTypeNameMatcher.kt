package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

/**
 * Matches node by string representation of its type.
 */
class NodeTypeNameMatcher(private val typeName: String) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    // Depends on the element type's toString text, so renaming the debug name breaks matching.
    return node.elementType.toString() == typeName
  }

  override fun toString(): String {
    return "matches type by name: $typeName"
  }
}
