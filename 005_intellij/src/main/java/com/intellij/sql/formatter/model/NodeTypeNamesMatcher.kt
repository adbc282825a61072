package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

/**
 * Matches node by string representation of its type.
 */
class NodeTypeNamesMatcher(private val typeNames: Set<String>) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    // The match must be exact, so a set of "A" and "B" does not match type "AB".
    return typeNames.contains(node.elementType.toString())
  }

  override fun toString(): String {
    return "matches types by names: ${typeNames.joinToString()}"
  }
}
