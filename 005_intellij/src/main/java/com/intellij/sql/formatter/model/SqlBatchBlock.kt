/*
 * Lays out a batch of statements, grouping runs of adjacent DECLARE statements into one group
 * block and choosing between two spacing schemes depending on whether the dialect is Transact-SQL.
 * The dialect flag is set in adjustProducedNestedBlocks, so decideSpacing relies on that call
 * having run first; until then the regular scheme is used.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCommonTokens.SQL_SEMICOLON
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_DECLARE_STATEMENT

class SqlBatchBlock : SqlCodeFlowBlock() {

  companion object {
    /**
     * The single flow pattern wraps each run of adjacent DECLARE statements in a
     * SqlDeclareStatementGroupBlock.
     */
    val patterns: List<AdjacentGroupPattern> = listOf(
        AdjacentGroupPattern(matchType(SQL_DECLARE_STATEMENT), true, { SqlDeclareStatementGroupBlock() } )
    )
  }

  private var isTsql = false

  override fun adjustProducedNestedBlocks() {
    super.adjustProducedNestedBlocks()
    isTsql = context.dialect.dbms.isTransactSql
  }

  override fun flowPatterns(): List<AdjacentGroupPattern> = patterns

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return if (isTsql) decideSpacingTSQL(block1, block2) else decideSpacingRegular(block1, block2)
  }

  private fun decideSpacingRegular(block1: SqlBlock, block2: SqlBlock): Spacing? = when (block1) {
    is SqlDeclareStatementGroupBlock -> {
      // After a DECLARE group, a following semicolon may stay on the same line, while anything
      // else starts on a new line.
      if (block2.primaryElementType() == SQL_SEMICOLON) context.makeSafeSpaceOrBreak() else context.makeBreak()
    }
    else -> when (block2) {
      is SqlDeclareStatementGroupBlock -> context.makeBreak()
      else -> super.decideSpacing(block1, block2)
    }
  }

  private fun decideSpacingTSQL(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val sc1 = block1.primaryElementType() == SQL_SEMICOLON
    val sc2 = block2.primaryElementType() == SQL_SEMICOLON
    // The semicolon checks come before the DECLARE-group checks, so in Transact-SQL a semicolon
    // next to a group gets delimiter spacing rather than a forced break.
    return when {
      // Two semicolons in a row are kept with no space between them.
      sc1 && sc2 -> context.makeNoSpace(true)
      sc2 -> makeSpacingBeforeStatementDelimiter(context, block2)
      sc1 -> makeSpacingBetweenStatements(context)
      else -> when (block1) {
        is SqlDeclareStatementGroupBlock -> context.makeBreak()
        else -> when (block2) {
          is SqlDeclareStatementGroupBlock -> context.makeBreak()
          else -> super.decideSpacing(block1, block2)
        }
      }
    }
  }

}
