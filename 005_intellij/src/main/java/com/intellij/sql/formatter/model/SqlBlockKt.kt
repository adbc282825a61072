/*
 * Chainable helpers: each withSetup overload calls the matching setup on its block type and
 * returns the same block, and withRole does the same for the role. This lets a block be created
 * and configured in a single expression.
 */
@file:JvmName("SqlBlockKt")

package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange

inline fun <B : SqlNodeBlock> B.withSetup(parent: SqlBlock, mainNode: ASTNode): B {
  setup(parent, mainNode)
  return this
}

/**
 * One node gives its own text, two adjacent nodes are joined by a space, and any wider range shows
 * the first and last text with an ellipsis between them.
 */
internal fun rangeRepresentation(firstNode: ASTNode, lastNode: ASTNode) = when {
  firstNode === lastNode -> firstNode.text
  firstNode.treeNext === lastNode -> "${firstNode.text} ${lastNode.text}"
  else -> "${firstNode.text} … ${lastNode.text}"
}

inline fun <B : SqlRangeBlock> B.withSetup(parent: SqlBlock, nodes: List<ASTNode>): B {
  setup(parent, nodes)
  return this
}

/**
 * The block spans the outer node's full range, but its nodes are that node's children.
 */
inline fun <B : SqlRangeBlock> B.withSetup(parent: SqlBlock, outerNode: ASTNode): B {
  setup(parent, outerNode.textRange, outerNode.listChildren())
  return this
}

inline fun <B : SqlRangeBlock> B.withSetup(parent: SqlBlock, range: TextRange, nodes: List<ASTNode>): B {
  setup(parent, range, nodes)
  return this
}

inline fun <B : SqlLeafBlock> B.withSetup(parent: SqlBlock, node: ASTNode): B {
  setup(parent, node)
  return this
}

fun <B : SqlBlock> B.withRole(role: BlockRole): B {
  this.role = role
  return this
}

inline fun <B : SqlInjectionHostBlock> B.withSetup(parent: SqlBlock, node: ASTNode): B {
  setup(parent, node)
  return this
}
