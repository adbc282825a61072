package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

/**
 * Matches all nodes matched by [matcher] except those matched by [except].
 */
class NodeExceptMatcher(private val matcher: NodeMatcher, private val except: NodeMatcher) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    // The except matcher is checked only when the main matcher already matched, so it may assume
    // that.
    return node.matches(matcher) && node.doesntMatch(except)
  }

  override fun toString(): String {
    // Tabs and newlines lay out nested matchers when several are printed together.
    return "matches \n\t\tincluding: $matcher\n\t\texcept: $except"
  }
}
