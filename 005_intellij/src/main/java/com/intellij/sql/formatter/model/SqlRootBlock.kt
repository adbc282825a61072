/*
 * Top of the SQL block tree, with no parent and exactly one nested block. setup must run before
 * any other member, because context, blockNode and nestedBlock are lateinit. analyze and refine
 * pass straight to the child, while grow does nothing because the child already exists once setup
 * ends.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.BlockEx
import com.intellij.formatting.Indent
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.util.TextRange
import java.util.Collections

abstract class SqlRootBlock : SqlBlock(), BlockEx, SqlSingleNodeBlock {
  final override lateinit var context: SqlFormattingContext
    private set

  override lateinit var blockNode: ASTNode
  internal lateinit var nestedBlock: SqlBlock

  init {
    myWrap = Wrap.createWrap(WrapType.NONE, false)
    myIndent = NONE_INDENT
  }

  override val parent: SqlBlock?
    get() = null

  override val nestedBlocks: List<SqlBlock>
    get() = Collections.singletonList(nestedBlock)

  internal open fun setup(context: SqlFormattingContext, rootNode: ASTNode) {
    this.context = context
    this.blockNode = rootNode
    // Context and blockNode are assigned first because makeNestedBlock reads both when building
    // the child.
    nestedBlock = makeNestedBlock()
  }

  protected abstract fun makeNestedBlock(): SqlBlock

  override fun grow() {
    // DO NOTHING
  }

  override fun analyze() {
    nestedBlock.analyze()
    // The root reports user breaks only when its single child has them.
    hasUserBreaks = nestedBlock.hasUserBreaks
  }

  override fun refine() {
    // The child's indent is reset to none before refining, so the top block never adds indentation
    // of its own.
    nestedBlock.myIndent = NONE_INDENT
    nestedBlock.refine()
  }

  override fun isLeaf(): Boolean = false

  override fun getWrap(): Wrap? = myWrap

  override fun getIndent(): Indent = NONE_INDENT

  override fun getAlignment(): Alignment? = null

  override fun tailFormed(): Boolean = true

  override fun tailCompleted(): Boolean = true

  override fun getLanguage(): Language = context.dialect as Language

  override val transitiveWrap: Wrap?
    get() = null

  override val range: TextRange
    get() = blockNode.textRange

  override val minLength: Int
    get() = Integer.MAX_VALUE

  /**
   * The search covers the whole root node text rather than a context lookup over a range.
   */
  override operator fun contains(c: Char): Boolean = blockNode.textContains(c)
}
