/*
 * Matches a node whose whole text equals the configured string.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

class NodeSingleTextMatcher(private val text: String, private val caseSensitive: Boolean) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    // The second argument of equals is ignoreCase, which is why caseSensitive is negated.
    return node.text.equals(text, !caseSensitive)
  }

  override fun toString(): String {
    return "matches text '$text' case ${if (caseSensitive) "sensitive" else "insensitive"}"
  }
}
