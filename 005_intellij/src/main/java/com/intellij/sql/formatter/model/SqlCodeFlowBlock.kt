/*
 * Lays out a run of SQL statements as sibling blocks. determineRole makes each statement an
 * ELEMENT, and also any child the base gives no role, and countRole counts them; expansion and
 * kept line breaks both need at least two. Elements after the first share one wrap, while the
 * first gets none here. decideSpacing and getNewLineIndent place breaks and indents between the
 * elements, mostly driven by IMP_COMMON_WRAP_EVERY_STATEMENT.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_START_TRANSACTION_STATEMENT
import com.intellij.sql.psi.SqlDeclareStatement
import com.intellij.sql.psi.SqlStatement

open class SqlCodeFlowBlock : SqlRangeBlock(), CodeSectionHostBlock {
  companion object {
    val patterns: List<FlowPattern> = listOf(
        followedBy(
            matchType(SQL_START_TRANSACTION_STATEMENT),
            EndIncElementContinuePattern(TRANSACTION_SUFFIXES, setOf(), ::SqlSimpleWrappedCodeBlock)
        )
    )
  }

  protected var countOfElements = 0
  final override var hostWrap: Wrap? = null
    private set

  override fun flowPatterns(): List<FlowPattern> = patterns

  override fun makeBlock(node: ASTNode): SqlBlock =
      if (node is SqlDeclareStatement) SqlStatementBlock().withSetup(this, node)
      else super.makeBlock(node)

  override fun determineRole(node: ASTNode): BlockRole = when (node) {
    is SqlStatement -> BlockRole.ELEMENT
    else -> super.determineRole(node).let { change ->
      if (change == BlockRole.NOTHING) BlockRole.ELEMENT
      else change
    }
  }

  override fun countRole(role: BlockRole) {
    if (role == BlockRole.ELEMENT) ++countOfElements
  }

  override fun defaultChildIndent(block: SqlBlock) = NONE_INDENT

  override fun userRequiresExpand() = countOfElements >= 2 && context.sql.IMP_COMMON_WRAP_EVERY_STATEMENT

  override fun preserveUserLineBreaks(): Boolean {
    val n = nestedNodes.size

    if (countOfElements < 2) return false

    if (context.sql.IMP_COMMON_WRAP_EVERY_STATEMENT) return true

    // Returns true at the first adjacent pair whose second node is a statement and whose source
    // text has a line break between them, so two statements typed on separate lines keep their
    // break.
    var i = 1
    while (i < n) {
      val node1 = nestedNodes[i - 1]
      val node2 = nestedNodes[i]
      if (node2 is SqlStatement && context.textContainsBreaksBetween(node1, node2)) return true
      i++
    }

    return false
  }

  override fun configureFormattingAttributes() {
    val wt = if (context.sql.IMP_COMMON_WRAP_EVERY_STATEMENT) WrapType.CHOP_DOWN_IF_LONG else WrapType.NORMAL
    val w = makeWrap(wt)

    for (block in nestedBlocks.filter(BlockRole.ELEMENT).skip(1)) {
      block.myWrap = w
    }
  }

  /**
   * Branches are checked in order: a one-row decision defers to the base, and a multi-row next
   * block forces a break before any delimiter rule applies.
   */
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = when {
    shape == BlockShape.DECIDED_TO_ONE_ROW
    -> super.decideSpacing(block1, block2)

    block2.shape == BlockShape.DECIDED_TO_MULTI_ROWS
    -> context.makeBreak()

    block1.role == BlockRole.ELEMENT && block2.role == BlockRole.DELIMITER
    -> context.makeNoSpace(false)

    block2.role == BlockRole.DELIMITER
    -> context.makeNoSpace()

    block2.role == BlockRole.ELEMENT && context.sql.IMP_COMMON_WRAP_EVERY_STATEMENT
    -> context.makeBreak()

    else -> {
      // the last statement located at or before block1
      var stmtBlock1: SqlBlock? = null
      // When block1 is not a statement, the scan takes the last ELEMENT up to block1; if block1 is
      // not in nestedBlocks, the last element overall is used.
      if (block1.role != BlockRole.ELEMENT) {
        for (b in nestedBlocks) {
          if (b.role == BlockRole.ELEMENT) stmtBlock1 = b
          if (b == block1) break
        }
      }
      else stmtBlock1 = block1
      if (stmtBlock1?.shape == BlockShape.DECIDED_TO_MULTI_ROWS) context.makeBreak()
      else context.makeAutoSpacing(true)
    }
  }

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    // && binds before ||, so a delimiter as block2 always counts; the extra indent is then added
    // only when block1 exists and is not tailFormed.
    val possiblyContinuation = blocks.beyond && blocks.role1 != BlockRole.DELIMITER || blocks.role2 == BlockRole.DELIMITER
    val toIndent = possiblyContinuation && blocks.block1 != null && !blocks.block1!!.tailFormed()
    return context.currIndentOf(this, plus = toIndent)
  }
}
