/*
 * Represents one AST node as a formatter leaf with no children. setup binds the parent and node,
 * and the text, range, length and context all derive from them. analyze sets the shape from
 * whether the node text holds a line break. grow and refine do nothing, and the leaf reports
 * itself as its own first and last leaf.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.tree.IElementType

open class SqlLeafBlock() : SqlBlock(), SqlSingleNodeBlock {
  override lateinit var parent: SqlBlock
    protected set

  override lateinit var blockNode: ASTNode
    protected set

  override val context: SqlFormattingContext
    get() = parent.context

  val elementType: IElementType
    get() = blockNode.elementType

  override val nestedBlocks: List<SqlBlock>
    get() = emptyList()

  fun setup(parent: SqlBlock, node: ASTNode) {
    assert(parent != this)
    this.parent = parent
    this.blockNode = node
  }

  final override fun grow() {
    // intended no opts here, note as it represents leafs
  }

  final override fun analyze() {
    // With no guard flag here, each call recomputes both fields from the node text.
    hasUserBreaks = contains('\n')
    shape = if (hasUserBreaks) BlockShape.DECIDED_TO_MULTI_ROWS else BlockShape.DECIDED_TO_ONE_ROW
  }

  final override fun refine() {
    // intended no opts here, since it is a leaf
  }

  final override val firstNestedSqlBlock: SqlBlock? get() = null
  final override val lastNestedSqlBlock: SqlBlock? get() = null
  final override val firstLeafBlock: SqlLeafBlock get() = this
  final override val lastLeafBlock: SqlLeafBlock get() = this
  final override fun contains(c: Char): Boolean = blockNode.textContains(c)
  /**
   * A leaf whose element type is in MUST_FOLLOWED_BY_NL_TYPES demands a line break after it.
   */
  override fun requiresFollowingBreak(): Boolean = MUST_FOLLOWED_BY_NL_TYPES.contains(blockNode.elementType)

  val text: String
    get() = blockNode.text

  override val range: TextRange
    get() = blockNode.textRange

  override val minLength: Int
    get() = blockNode.textLength

  override fun isLeaf(): Boolean {
    return true
  }

  override fun toString(): String {
    // The text is cut in the middle to at most 80 chars, so the debug output stays bounded.
    return super.toString() + ": " + StringUtil.trimMiddle(text, 80)
  }

  override fun getNode(): ASTNode {
    return blockNode
  }
}
