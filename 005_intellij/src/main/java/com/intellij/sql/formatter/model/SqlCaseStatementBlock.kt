/*
 * Formats a SQL CASE expression. The pattern list sorts children into a head run from CASE up to
 * the first WHEN, ELSE or END, one ELEMENT block per WHEN...THEN clause, an AMENDMENT block for
 * ELSE and a FOOT block for END. considerBlock stores those blocks as they are added.
 * configureFormattingAttributes relies on them being stored first, then sets each block's wrap,
 * indent and alignment from the CASE options in context.sql.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCommonKeywords.SQL_CASE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_END
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ELSE_CLAUSE

class SqlCaseStatementBlock : SqlStatementBlock() {
  companion object {
    val patterns: List<FlowPattern> = listOf(
        StartUntilPattern(0, 1,
                          matchType(SQL_CASE),
                          matchType(SQL_CASE_WHEN_THEN_CLAUSE, SQL_ELSE_CLAUSE, SQL_END),
                          BlockRole.HEAD, ::SqlPhraseBlock),

        SingletonExpandPattern(1, null,
                               matchType(SQL_CASE_WHEN_THEN_CLAUSE), BlockRole.ELEMENT, ::SqlCaseEntryBlock),

        SingletonPattern(1, null,
                         matchType(SQL_ELSE_CLAUSE), BlockRole.AMENDMENT, ::SqlCaseEntryBlock),

        TailPattern(null, 3,
                    matchType(SQL_END), BlockRole.FOOT, ::SqlPhraseBlock))
  }

  override fun flowPatterns(): List<FlowPattern> = patterns

  private var head: SqlBlock? = null
  private var firstElement: SqlBlock? = null
  private var amendment: SqlBlock? = null
  private var foot: SqlBlock? = null

  /**
   * Any role missing from the children leaves its field null, so the matching ?.apply step in
   * configureFormattingAttributes is skipped; a repeated HEAD, AMENDMENT or FOOT keeps the last
   * one.
   */
  override fun considerBlock(block: SqlBlock) {
    super.considerBlock(block)
    when (block.role) {
      BlockRole.HEAD     -> head = block
      // Only the first WHEN clause is kept, so the wrap rule in configureFormattingAttributes can
      // single it out.
      BlockRole.ELEMENT  -> if (firstElement == null) firstElement = block
      BlockRole.AMENDMENT -> amendment = block
      BlockRole.FOOT     -> foot = block
      else             -> {}
    }
  }

  override fun userRequiresExpand() = !context.sql.EXPR_CASE_COLLAPSE

  override fun configureFormattingAttributes() {
    val s = context.sql

    val headAlign = if (s.EXPR_CASE_END == 1) makeLeftAlignment() else null
    val elemWrap = makeWrap(shape)
    val elemIndent = if (s.EXPR_CASE_WHEN_INDENT) NORMAL_INDENT else NONE_INDENT
    val elemAlign = makeLeftAlignment()
    val thenAlign = if (s.EXPR_CASE_THEN_ALIGN) makeLeftAlignmentBS() else null

    head?.apply {
      myWrap = null
      myIndent = NONE_INDENT
      myAlign = headAlign
    }

    for (block in nestedBlocks.filter(BlockRole.ELEMENT)) {
      block.apply {
        // The first WHEN clause gets a wrap only when EXPR_CASE_WHEN_WRAP is set; every later
        // clause shares elemWrap.
        myWrap = if (s.EXPR_CASE_WHEN_WRAP || block != firstElement) elemWrap else null
        myIndent = elemIndent
        myAlign = elemAlign
      }
      block.nestedBlocks.find(BlockRole.BODY)?.apply {
        myWrap = if (s.EXPR_CASE_THEN_WRAP && this@SqlCaseStatementBlock.shape >= BlockShape.DECIDE_LATER) elemWrap else makeWrap(WrapType.NORMAL, true)
        myIndent = NORMAL_INDENT
        myAlign = thenAlign
      }
    }

    amendment?.apply {
      // ELSE joins the THEN alignment only when both options are on; if EXPR_CASE_THEN_ALIGN is
      // off, thenAlign is null and ELSE falls back to elemAlign with a normal indent.
      val right = s.EXPR_CASE_ELSE_ALIGN_THEN && thenAlign != null
      myWrap = elemWrap
      myIndent = if (right) Indent.getContinuationIndent() else NORMAL_INDENT
      myAlign = if (right) thenAlign else elemAlign
    }

    foot?.apply {
      when (s.EXPR_CASE_END) {
        1 -> {
          myWrap = elemWrap
          myIndent = NONE_INDENT
          myAlign = headAlign
        }
        2 -> {
          myWrap = elemWrap
          myIndent = elemIndent
          myAlign = elemAlign
        }
        9 -> {
          myWrap = null
          myIndent = elemIndent
          myAlign = this.myAlign
        }
      }
    }
  }
}
