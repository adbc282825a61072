/*
 * Matches an AST node when its runtime class is the configured node class or any subclass of it.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

/**
 * Matches node class.
 */
class NodeClassMatcher(private val nodeClass: Class<out ASTNode>) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    return nodeClass.isAssignableFrom(node.javaClass)
  }

  override fun toString(): String {
    return "matches node class: ${nodeClass.simpleName}"
  }
}
