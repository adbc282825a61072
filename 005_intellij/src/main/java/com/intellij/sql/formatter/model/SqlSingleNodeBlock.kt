/*
 * Formatting block backed by exactly one AST node: getNode returns blockNode, and
 * blockElementTypes reads that node's element type on every access.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.ASTBlock
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

interface SqlSingleNodeBlock : ASTBlock {
  val blockNode: ASTNode

  override fun getNode(): ASTNode = blockNode

  val blockElementTypes: IElementType
    get() = blockNode.elementType
}
