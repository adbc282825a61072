/*
 * Groups DECLARE statements, wrapping each matched statement in an entry block through the pattern
 * list. analyseOriginalCodeStyle counts the entries and the entries that carry a line comment.
 * configureFormattingAttributes reads those counts, so the analysis has to run first.
 * decideSpacing then keeps entries apart with breaks.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlDeclareStatementGroupBlock : SqlRangeBlock() {

  private var numberOfEntries = 0
  private var numberOfLineComments = 0

  override fun flowPatterns(): List<NodeWithLineCommentPattern> = patterns

  companion object {
    val patterns  = listOf(NodeWithLineCommentPattern(
      matchType(SqlCompositeElementTypes.SQL_DECLARE_STATEMENT),
      ::SqlDeclareStatementEntryBlock
    ))
  }

  override fun analyseOriginalCodeStyle() {

    for (block in nestedBlocks) {
      if (block !is SqlDeclareStatementEntryBlock) continue
      numberOfEntries++
      if (block.commentBlock != null) numberOfLineComments++
    }

    // One declaration leaves the shape alone, while two or more force multiple rows.
    if (numberOfEntries >= 2) {
      shape = BlockShape.DECIDED_TO_MULTI_ROWS
    }
  }

  override fun defaultChildIndent(block: SqlBlock): Indent {
    return NONE_INDENT
  }

  override fun configureFormattingAttributes() {

    if (context.sql.IMP_DECLARE_ALIGN_TYPE && numberOfEntries >= 2) {
      val alignmentForTypes = makeLeftAlignmentBS()
      // Every type block shares one alignment object, so the types line up in one column. Entries
      // with no declare block or no type block are skipped.
      for (b in nestedBlocks) {
        if (b !is SqlDeclareStatementEntryBlock) continue
        val block = b.declareBlock ?: continue
        val block1 = block.typeBlock ?: continue
        block1.myWrap = null
        block1.myIndent = null
        block1.myAlign = alignmentForTypes
      }
    }

    // Comments are aligned only when at least two entries have one, since a single comment has
    // nothing to line up with.
    if (context.sql.IMP_DECLARE_ALIGN_LINE_COMMENTS && numberOfLineComments >= 2) {
      val alignmentForComments = makeLeftAlignmentBS()
      for (b in nestedBlocks) {
        if (b !is SqlDeclareStatementEntryBlock) continue
        val block = b.commentBlock ?: continue
        block.myWrap = null
        block.myIndent = null
        block.myAlign = alignmentForComments
      }
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return when {
      // Between two entries this first branch wins, giving a safe space or break rather than a
      // forced break.
      block1 is SqlDeclareStatementEntryBlock -> context.makeSafeSpaceOrBreak()
      block2 is SqlDeclareStatementEntryBlock -> context.makeBreak()
      else -> super.decideSpacing(block1, block2)
    }
  }

  override val debugNameSuffix: String get() {
    return "$numberOfEntries,$numberOfLineComments"
  }
}
