/*
 * Splits a fork body into a leading THEN or ELSE keyword as head and a trailing code-flow block as
 * body, and remembers both. A source line break between them, when the keep setting is on, forces
 * a multi-row shape and is kept in spacing.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCommonKeywords

internal class SqlForkBodyBlock : SqlRangeBlock() {
  companion object {
    val patterns: List<FlowPattern> = listOf(
      SingletonPattern(0, 1, matchType(SqlCommonKeywords.SQL_THEN, SqlCommonKeywords.SQL_ELSE), BlockRole.HEAD) { SqlKeyword() },
      TailPattern(1, null, matchEverything(), BlockRole.BODY) { SqlCaseCodeFlowBlock() }
    )
  }

  override fun flowPatterns(): List<FlowPattern> = patterns

  private var head: SqlBlock? = null
  private var body: SqlBlock? = null

  override fun considerBlock(block: SqlBlock) {
    when (block.role) {
      // Only the first block of each role is remembered; later ones are ignored.
      BlockRole.HEAD -> if (head == null) head = block
      BlockRole.BODY -> if (body == null) body = block
      else -> {}
    }
  }

  override fun analyseOriginalCodeStyle() {
    super.analyseOriginalCodeStyle()
    // Skipped once the shape is multi-row; otherwise a break between the head's last leaf and the
    // body's first leaf settles it as multi-row.
    if (shape < BlockShape.DECIDED_TO_MULTI_ROWS && context.sql.EXPR_CASE_KEEP_NL_AFTER_THEN) {
      val headNode = head?.lastLeafBlock?.node
      val bodyNode = body?.firstLeafBlock?.node
      if (headNode != null && bodyNode != null && context.textContainsBreaksBetween(headNode, bodyNode))
        shape = BlockShape.DECIDED_TO_MULTI_ROWS
    }
  }

  /**
   * Only the gap right after the head may keep a line break; every other gap gets default spacing.
   */
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing =
    if (block1 === head) context.makeSafeSpacing(context.sql.EXPR_CASE_KEEP_NL_AFTER_THEN)
    else context.makeSafeSpacing()
}
