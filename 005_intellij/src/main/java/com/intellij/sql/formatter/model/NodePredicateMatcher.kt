package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

/**
 * Matches node using arbitrary [predicate] function, described with [description] text.
 */
class NodePredicateMatcher(val predicate: (ASTNode) -> Boolean, val description: String) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    // Whatever the predicate throws goes straight to the caller.
    return predicate(node)
  }

  override fun toString(): String {
    return "matches by predicate: $description"
  }
}
