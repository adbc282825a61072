/*
 * Stateless singleton matcher that accepts every node, whatever its type or text.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

object NodeEverythingMatcher : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    return true
  }

  override fun toString(): String {
    return "matches everything"
  }
}
