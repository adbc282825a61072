/*
 * Matches a node when the runtime class of its element type is the configured class or any
 * subclass of it.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

/**
 * Matches node type class.
 */
class NodeTypeClassMatcher(private val typeClass: Class<out IElementType>) : NodeMatcher() {
  override fun matches(node: ASTNode): Boolean {
    return typeClass.isAssignableFrom(node.elementType.javaClass)
  }

  override fun toString(): String {
    return "matches element type class: ${typeClass.simpleName}"
  }
}
