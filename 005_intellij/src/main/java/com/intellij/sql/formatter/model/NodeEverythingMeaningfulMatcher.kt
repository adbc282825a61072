/*
 * Singleton matcher that accepts every node except those whose element type is in
 * COMMENT_AND_SPACES_TYPES.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

/**
 * Doesn't match whitespaces neither comments.
 */
object NodeEverythingMeaningfulMatcher : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    // Only the element type decides; the node's text is never inspected.
    return !COMMENT_AND_SPACES_TYPES.contains(node.elementType)
  }

  override fun toString(): String {
    return "matches everything meaningful"
  }
}
