/*
 * Models a formatter block for a host node whose structure comes from injected content. setup
 * binds the parent and node, and the context, range and length derive from them. getSubBlocks
 * calls grow, which runs makeInjectionBlocks once to fill injectedBlocks. analyze notes line
 * breaks in the node text, then runs analyzeInjectedContent once.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Block
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange

// Block of an injection host; its sub-blocks are built from the injected content
abstract class SqlInjectionHostBlock : SqlBlock(), SqlSingleNodeBlock {
  /**
   * Must be set through setup before context is read, since the lateinit field throws otherwise.
   */
  override lateinit var parent: SqlBlock
    protected set

  override lateinit var blockNode: ASTNode
    protected set

  override val context: SqlFormattingContext
    get() = parent.context

  protected val injectedBlocks: MutableList<Block> = mutableListOf()

  var analyzed = false
    protected set
  var grown = false
    protected set

  fun setup(parent: SqlBlock, node: ASTNode) {
    assert(parent != this)
    this.parent = parent
    this.blockNode = node
    shape = BlockShape.DECIDE_LATER
  }

  override fun grow() {
    if (grown) return
    // The flag is set before the hook runs, so a nested call to grow returns at once instead of
    // building twice.
    grown = true
    makeInjectionBlocks()
  }

  final override fun analyze() {
    if (analyzed) return
    analyzed = true
    hasUserBreaks = contains('\n')
    analyzeInjectedContent()
  }

  protected abstract fun makeInjectionBlocks()
  protected abstract fun analyzeInjectedContent()

  override fun getNode(): ASTNode = blockNode

  override val range: TextRange
    get() = blockNode.textRange

  override val minLength: Int
    get() = blockNode.textLength

  final override fun getSubBlocks(): List<Block> {
    grow()
    return injectedBlocks
  }

  override val firstNestedSqlBlock: SqlBlock? get() = null
  override val lastNestedSqlBlock: SqlBlock? get() = null

  override fun contains(c: Char): Boolean = context.textContains(blockNode.textRange, c)

  // before growing, decide by the node without building the injected blocks
  override fun isLeaf(): Boolean = if (grown) injectedBlocks.isEmpty() else !blockNode.hasInjection()

  override fun tailFormed(): Boolean = true
  override fun tailCompleted(): Boolean = true
}
