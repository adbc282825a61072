/*
 * Formats an EXPLAIN PLAN-style statement as three parts: the text before the first query
 * statement is the head, the query itself is the body, and everything after it is the tail.
 * considerBlock records each part by role as children are created. configureFormattingAttributes
 * then relies on those fields, so it must run after all children have been considered. Otherwise
 * the fields stay null and nothing changes.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCompositeElementTypes

internal class SqlExplainPlanBlock : SqlNodeBlock() {
  var head: SqlBlock? = null
  var body: SqlBlock? = null

  var tail: SqlBlock? = null

  override fun flowPatterns(): List<FlowPattern> {
    return patterns
  }

  /**
   * A role seen twice overwrites the earlier block, so only the last block with that role is
   * formatted.
   */
  override fun considerBlock(block: SqlBlock) {
    super.considerBlock(block)
    when (block.role) {
      BlockRole.HEAD -> head = block
      BlockRole.BODY -> body = block
      BlockRole.AMENDMENT -> tail = block
      else -> Unit
    }
  }

  override fun configureFormattingAttributes() {
    val w = makeWrap(WrapType.ALWAYS, false)
    // The VIEW_INDENT_QUERY setting decides whether the body and tail are indented, while the head
    // always stays at the parent's indent.
    val i = if (context.sql.VIEW_INDENT_QUERY) NORMAL_INDENT else NONE_INDENT
    head?.let {
      // The alignment is read before the wrap and indent are set and then written back, so each
      // part keeps whatever alignment it had.
      val align = it.myAlign
      it.myWrap = w
      it.myIndent = NONE_INDENT
      it.myAlign = align
    }
    body?.let {
      val align = it.myAlign
      it.myWrap = w
      it.myIndent = i
      it.myAlign = align
    }
    tail?.let {
      val align = it.myAlign
      it.myWrap = w
      it.myIndent = i
      it.myAlign = align
    }
  }

  companion object {
    private val queryMatcher = matchType(
      SqlCompositeElementTypes.SQL_SELECT_STATEMENT,
      SqlCompositeElementTypes.SQL_INSERT_STATEMENT,
      SqlCompositeElementTypes.SQL_UPDATE_STATEMENT,
      SqlCompositeElementTypes.SQL_MERGE_STATEMENT,
      SqlCompositeElementTypes.SQL_DELETE_STATEMENT
    )

    private val patterns: List<FlowPattern> = listOf(
      UntilPattern(0, 1, queryMatcher, true, BlockRole.HEAD) { SqlPhraseBlock() },
      SingletonExpandPattern(1, 2, queryMatcher, BlockRole.BODY) { SqlQueryBlock() },
      TailPattern(2, 3, matchEverything(), BlockRole.AMENDMENT) { SqlPhraseBlock() }
    )
  }
}
