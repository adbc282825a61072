/*
 * Matches a node when any of the given matchers matches it; toString lists each matcher on its own
 * line.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

class NodeAnyMatcher(private val matchers: Collection<NodeMatcher>) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    return node.matchesAnyOf(matchers)
  }

  override fun toString(): String {
    return "matches any that matches: ${matchers.joinToString { "\n\t\t" + it }}"
  }
}
