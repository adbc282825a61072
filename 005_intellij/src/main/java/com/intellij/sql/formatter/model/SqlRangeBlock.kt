/*
 * Block covering a contiguous run of sibling AST nodes that builds its child blocks lazily. setup
 * fixes the text range and node list, then lets subclasses reshape the list through
 * adjustNestedNodes, for example with flattenNestedNodes. grow later turns the nodes into nested
 * blocks once, then calls adjustProducedNestedBlocks.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.lastLeaf
import com.intellij.sql.isWhitespace
import com.intellij.sql.firstLeaf
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.SyntaxTraverser
import com.intellij.sql.psi.SqlElementTypes

abstract class SqlRangeBlock : SqlFlowBlock() {
  final override lateinit var range: TextRange
    private set
  protected lateinit var nestedNodes: List<ASTNode>
  override var minLength: Int = 0
  private var grown: Boolean = false

  override val context: SqlFormattingContext
    get() = parent.context

  fun setup(parent: SqlBlock, nodes: List<ASTNode>) {
    assert(nodes.isNotEmpty())
    // The range runs from the first node's start to the last node's end, so any gaps between nodes
    // fall inside it.
    val range = TextRange(nodes.first().textRange.startOffset, nodes.last().textRange.endOffset)
    setup(parent, range, nodes)
  }

  fun setup(parent: SqlBlock, range: TextRange, nodes: List<ASTNode>) {
    super.setup(parent)
    this.range = range
    nestedNodes = nodes
    adjustNestedNodes()
  }

  protected open fun adjustNestedNodes() {}

  // Replaces the nested nodes by the children of the flattened ones (and of dummy blocks), skipping whitespace
  protected fun flattenNestedNodes(whetherToFlatten: (ASTNode) -> Boolean) {
    val traverser = SyntaxTraverser.astTraverser().withRoots(nestedNodes)
    val iterable = traverser
      .expandAndSkip { whetherToFlatten(it) || it.elementType == SqlElementTypes.SQL_DUMMY_BLOCK }
      .traverse()

    // Whitespace is dropped after expansion, so flattened children that were whitespace never
    // become blocks.
    nestedNodes = iterable.filter { !it.isWhitespace() }.toList()
  }

  override fun grow() {
    // grown is set in finally, so a failed build is not retried on later calls.
    if (grown) return
    try {
      produceNestedBlocks()
      adjustProducedNestedBlocks()
    }
    finally {
      grown = true
    }
  }

  protected open fun produceNestedBlocks() {
    produceNestedBlocksInRange(null)
  }

  protected fun produceNestedBlocksInRange(range: IntRange?) {
    // The range is inclusive at both ends: 1..2 takes subList(1, 3), which is nodes 1 and 2.
    val nodesToProcess = if (range == null) nestedNodes else nestedNodes.subList(range.first, range.last + 1)

    val patterns = flowPatterns()
    // With flow patterns, FlowProcessor groups the nodes into blocks; without them, each node
    // becomes exactly one block.
    if (patterns != null) {
      val walker = FlowProcessor(context, this, nodesToProcess, patterns, flowToProduceCommentsFlowBlocks())
      walker.processAll()
    }
    else {
      for (node in nodesToProcess) {
        val block = makeBlock(node)
        // A role already set by makeBlock is kept; only NOTHING is replaced by determineRole.
        if (block.role === BlockRole.NOTHING) block.role = determineRole(node)
        addNestedBlock(block)
      }
    }
  }

  protected open fun adjustProducedNestedBlocks() {}

  override operator fun contains(c: Char): Boolean = context.textContains(range, c)

  override fun isLeaf(): Boolean = false

  override fun toString(): String {
    if (nestedNodes.isEmpty()) return super.toString()
    val str = rangeRepresentation(nestedNodes.first().firstLeaf(), nestedNodes.last().lastLeaf())
    return super.toString() + ": " + str
  }
}
