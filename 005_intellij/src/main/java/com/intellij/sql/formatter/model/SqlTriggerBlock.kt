/*
 * Formats a trigger definition. The flow patterns group the trigger's children into option clause
 * blocks and one body block. configureFormattingAttributes then gives every option clause and the
 * body a single shared wrap, and sets NONE_INDENT on the CREATE keyword and the body. The body is
 * either a block statement or a routine call started by CALL or EXECUTE, and tailFormed reports
 * the trigger as finished once such a body exists.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType
import com.intellij.sql.psi.SqlCommonKeywords.SQL_CALL
import com.intellij.sql.psi.SqlCommonKeywords.SQL_CREATE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_DISABLE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_ENABLE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_EXECUTE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_OR
import com.intellij.sql.psi.SqlCommonKeywords.SQL_PROCEDURE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_BLOCK_STATEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_CALL
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCING_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_EVENT_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_GRANULARITY_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_TIME_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_WHEN_CLAUSE
import com.intellij.util.containers.JBIterable

class SqlTriggerBlock : SqlNodeBlock() {
  override fun flowPatterns(): List<FlowPattern> {
    return patterns
  }

  override fun userRequiresExpand(): Boolean {
    return true
  }

  override fun configureFormattingAttributes() {
    // One WrapType.ALWAYS wrap object is shared by the option clauses and the body, so each of
    // them is broken onto its own line.
    val w = makeWrap(WrapType.ALWAYS)

    val nestedBlocks = nestedBlocks
    nestedBlocks.find(SQL_CREATE)?.myIndent = NONE_INDENT
    // Only blocks that the patterns built as option clauses pass this filter; a CALL or EXECUTE
    // body gets its wrap in the next step, through its BODY role.
    JBIterable.from(nestedBlocks).filter(SqlTriggerOptionClauseBlock::class.java).forEach { it.myWrap = w }
    nestedBlocks.find(BlockRole.BODY)?.apply {
      myWrap = w
      myIndent = NONE_INDENT
    }
  }

  /**
   * Becomes true once a body has been matched, whether it came from a block statement or from a
   * CALL or EXECUTE routine call.
   */
  override fun tailFormed() = nestedBlocks.find(BlockRole.BODY) != null

  companion object {
    /**
     * A time clause together with the OR keywords and event clauses after it forms a single EVENT
     * option. For example, time clause, event, OR, event yields one block.
     */
    val patterns: List<FlowPattern> = listOf(
      followedBy(matchType(SQL_TRIGGER_TIME_CLAUSE),
                 ElementTypeSetContinuePattern(setOf(SQL_OR, SQL_TRIGGER_EVENT_CLAUSE)) { SqlTriggerOptionClauseBlock(Option.EVENT) }),
      SingletonPattern(matchType(SQL_ON_TARGET_CLAUSE)) { SqlTriggerOptionClauseBlock(Option.TABLE) },
      SingletonPattern(matchType(SQL_REFERENCING_CLAUSE)) { SqlTriggerOptionClauseBlock(Option.REFERENCING) },
      SingletonPattern(matchType(SQL_TRIGGER_GRANULARITY_CLAUSE)) { SqlTriggerOptionClauseBlock(Option.GRANULARITY) },
      SingletonPattern(matchType(SQL_WHEN_CLAUSE)) { SqlTriggerOptionClauseBlock(Option.CONDITION) },
      SingletonPattern(matchType(SQL_ENABLE, SQL_DISABLE)) { SqlTriggerOptionClauseBlock(Option.ABILITY) },
      SingletonPattern(matchType(SQL_BLOCK_STATEMENT)) { SqlBlockStatementBlock().withRole(BlockRole.BODY) },
      followedBy(matchType(SQL_CALL),
                 ElementTypeSetContinuePattern(setOf(SQL_FUNCTION_CALL)) { SqlCallRoutineBlock().withRole(BlockRole.BODY) }),
      followedBy(matchType(SQL_EXECUTE),
                 ElementTypeSetContinuePattern(setOf(SQL_PROCEDURE, SQL_FUNCTION_CALL)) { SqlCallRoutineBlock().withRole(BlockRole.BODY) })
    )
  }

  private enum class Option {
    EVENT, TABLE, REFERENCING, GRANULARITY, CONDITION, ABILITY, UNKNOWN
  }

  private class SqlTriggerOptionClauseBlock(val option: Option) : SqlRangeBlock()

  private class SqlCallRoutineBlock : SqlRangeBlock()
}
