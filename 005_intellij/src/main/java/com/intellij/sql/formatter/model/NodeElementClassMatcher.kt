/*
 * Matches an AST node by the runtime class of its PSI element, accepting that class or any
 * subclass of it.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement

class NodeElementClassMatcher(private val elementClass: Class<out PsiElement>) : NodeMatcher() {

  override fun matches(node: ASTNode): Boolean {
    return elementClass.isAssignableFrom(node.psi.javaClass)
  }

  override fun toString(): String {
    return "matches element class: ${elementClass.simpleName}"
  }
}
