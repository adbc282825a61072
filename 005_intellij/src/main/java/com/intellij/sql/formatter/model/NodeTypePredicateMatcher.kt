package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

/**
 * Matches node by its type and the predicate applied on it.
 */
class NodeTypePredicateMatcher(val type: IElementType,
                               val predicate: (ASTNode) -> Boolean,
                               val description: String) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    // The type is checked first, so the predicate only ever sees nodes of that type.
    return node.elementType == type && predicate(node)
  }

  override fun toString(): String {
    return "matches by type $type and predicate: $description"
  }
}
