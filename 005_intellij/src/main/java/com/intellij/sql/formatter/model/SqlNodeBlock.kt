/*
 * Backs a formatting block with a single AST node. setup copies the parent's context and stores
 * the node. grow then lists the node's children and hands them, along with the flow patterns, to a
 * FlowProcessor that builds the nested blocks. The block's range, character search and toString
 * all read from the node.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.lastLeaf
import com.intellij.sql.firstLeaf
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange

open class SqlNodeBlock : SqlFlowBlock(), SqlSingleNodeBlock {
  override lateinit var context: SqlFormattingContext
    protected set

  override lateinit var blockNode: ASTNode
    protected set

  override var minLength: Int = 0

  private var grown: Boolean = false

  /**
   * Must run before grow or any access to the node, because context and blockNode are lateinit and
   * throw until they are set.
   */
  fun setup(parent: SqlBlock, mainNode: ASTNode) {
    super.setup(parent)
    context = parent.context
    blockNode = mainNode
  }

  override fun grow() {
    if (grown) return
    prepareForNode()
    try {
      val nodes = listTheChildren()
      produceNestedBlocks(nodes)
    }
    finally {
      // Set even when child processing throws, so grow never runs a second time on this block.
      grown = true
    }
  }

  protected open fun prepareForNode() {}

  protected open fun listTheChildren(): List<ASTNode> {
    return blockNode.listChildren(::whetherToFlatten)
  }

  protected open fun whetherToFlatten(node: ASTNode): Boolean = false

  protected open fun produceNestedBlocks(nodes: List<ASTNode>) {
    // A null pattern list becomes an empty one, so FlowProcessor always receives a list.
    val patterns = flowPatterns() ?: emptyList()
    val walker = FlowProcessor(context, this, nodes, patterns, flowToProduceCommentsFlowBlocks())
    walker.processAll()
  }

  override fun contains(c: Char): Boolean {
    return blockNode.textContains(c)
  }

  final override val range: TextRange
    get() = blockNode.textRange

  override fun isLeaf(): Boolean = false

  override fun toString(): String {
    val str = rangeRepresentation(blockNode.firstLeaf(), blockNode.lastLeaf())
    return super.toString() + ": " + str
  }

}
