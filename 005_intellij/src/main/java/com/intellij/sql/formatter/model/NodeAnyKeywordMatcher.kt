/*
 * Matches any AST node that is a keyword; its text is used in pattern descriptions.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.isKeyWord
import com.intellij.lang.ASTNode

object NodeAnyKeywordMatcher : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    return node.isKeyWord()
  }

  override fun toString(): String {
    return "matches any keyword"
  }
}
