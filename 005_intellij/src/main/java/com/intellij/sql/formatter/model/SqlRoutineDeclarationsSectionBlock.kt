/*
 * Lays out a routine's declarations section as a range block, where children whose node type is a
 * stub element type take the ELEMENT role and all others fall back to the parent's rule. Children
 * get no extra indent, and the block always reports that expansion is required.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.stubs.IStubElementType

internal class SqlRoutineDeclarationsSectionBlock : SqlRangeBlock() {
  override fun determineRole(node: ASTNode): BlockRole =
    if (node.elementType is IStubElementType<*, *>) BlockRole.ELEMENT else super.determineRole(node)

  override fun userRequiresExpand(): Boolean = true

  override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  override fun configureFormattingAttributes() {
    // A single wrap object is created once and shared by all ELEMENT children, so with
    // WrapType.ALWAYS each declaration starts on its own line.
    val w = makeWrap(WrapType.ALWAYS, false)
    nestedBlocks.filter(BlockRole.ELEMENT).forEach { it.myWrap = w }
  }
}
