package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

/**
 * Match an AST node by whatever condition.
 */
sealed class NodeMatcher {
  /**
   * Implementations are kept to this file's package because the class is sealed.
   */
  abstract fun matches(node: ASTNode): Boolean

  /**
   * Provides human-readable string representation of the matching condition.
   */
  abstract override fun toString(): String
}
