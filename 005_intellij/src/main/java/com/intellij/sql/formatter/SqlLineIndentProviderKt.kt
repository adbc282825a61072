/*
 * Finds, in the formatter's block tree, the pair of blocks around an offset and decides the indent
 * when that offset falls inside a single token. findEnclosingBlocks descends recursively and
 * returns a left/right pair, where null means no block on that side. adjustEnclosingBlocks then
 * walks the chain of trailing children of the left block and may replace the pair with an
 * unfinished inner block. The caller uses the result only after both steps have run.
 */
@file:JvmName("SqlLineIndentProviderKt")

package com.intellij.sql.formatter

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.intellij.sql.formatter.model.AdjacentBlocks
import com.intellij.sql.formatter.model.SqlBlock
import com.intellij.sql.formatter.model.SqlCommentBlock
import com.intellij.sql.formatter.model.SqlFlowBlock
import com.intellij.sql.formatter.model.SqlIdentifierBlock
import com.intellij.sql.formatter.model.SqlLeafBlock
import com.intellij.sql.formatter.model.SqlLiteralBlock
import com.intellij.sql.formatter.model.SqlRealRootBlock
import com.intellij.sql.formatter.model.SqlRootBlock
import java.util.Collections

/**
 * Literals and quoted identifiers get an empty indent, because added spaces would change their
 * text. Unquoted identifiers are left alone, and comments compute their own indent.
 */
internal fun AdjacentBlocks.getLineIndentInsideLeaf(caretOffset: Int): String? {
  return when (val nonnullBlock = block1) {
    is SqlLiteralBlock -> StringUtil.EMPTY_STRING
    is SqlIdentifierBlock -> if (nonnullBlock.quoted) StringUtil.EMPTY_STRING else LineIndentProvider.DO_NOT_ADJUST
    is SqlCommentBlock -> nonnullBlock.getNewLineIndent(this)
    else -> LineIndentProvider.DO_NOT_ADJUST
  }
}

/**
 * Example: children [0,5) and [6,10). Offset 3 recurses into the first child, and offset 5 yields
 * (first, second). Offset 0 or less, at the block start, yields (null, block).
 */
internal fun findEnclosingBlocks(block: SqlBlock, offset: Int): AdjacentBlocks {
  if (block is SqlRealRootBlock) return findEnclosingBlocks(block.nestedBlock, offset)

  val r = block.range

  if (offset <= r.startOffset) return AdjacentBlocks(null, block)
  if (offset >= r.endOffset) return AdjacentBlocks(block, null)
  if (block is SqlLeafBlock) return AdjacentBlocks(block, block)

  // Nested blocks are read only after grow(), as collectTails also does.
  block.grow()

  val children = block.nestedBlocks
  if (children.isEmpty() /*jic*/) return AdjacentBlocks(block, block)

  val b0 = children[0] as SqlBlock
  val r0 = b0.range

  if (offset <= r0.startOffset) return AdjacentBlocks(null, b0)
  if (offset < r0.endOffset) return findEnclosingBlocks(b0, offset)

  for (i in 1..children.lastIndex) {
    val b2 = children[i] as SqlBlock
    val r2 = b2.range

    if (offset <= r2.startOffset) return AdjacentBlocks(children[i - 1] as SqlBlock, b2)
    if (offset < r2.endOffset) return findEnclosingBlocks(b2, offset)
  }

  // The offset is past the last child but still inside this block, so only the last child lies to
  // its left.
  if (offset < block.range.endOffset) {
    return AdjacentBlocks(children.last() as SqlBlock, null)
  }

  return AdjacentBlocks(block, block)
}

/**
 * Starts at the block and follows the last nested block of flow blocks and the nested block of
 * root blocks, stopping at any other kind of block. A leaf yields just itself.
 */
private fun collectTails(block: SqlBlock): List<SqlBlock> {
  if (block is SqlLeafBlock) return Collections.singletonList(block)

  val tails: MutableList<SqlBlock> = mutableListOf()
  var currentBlock: SqlBlock? = block
  while (currentBlock != null) {
    currentBlock.grow()
    tails += currentBlock
    currentBlock = when (currentBlock) {
      is SqlFlowBlock -> currentBlock.lastNestedSqlBlock
      is SqlRootBlock -> currentBlock.nestedBlock
      else -> null
    }
  }

  return tails
}

/**
 * Example: tails [A, B, C]. If B is not tailFormed, the result is (C, null); only if B is formed
 * is A checked, giving (B, null). The deepest unfinished tail wins.
 */
internal fun AdjacentBlocks.adjustEnclosingBlocks(): AdjacentBlocks {
  val nonnullBlock = block1 ?: return this
  if (nonnullBlock is SqlLeafBlock) return this

  val tails = collectTails(nonnullBlock)
  val tailCount = tails.size
  for (i in tailCount - 1 downTo 1) {
    val b = tails[i]
    if (!tails[i - 1].tailFormed()) return AdjacentBlocks(b, null)
  }

  return this
}
