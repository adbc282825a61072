/*
 * Flow patterns for a REPEAT loop: an optional label, the REPEAT keyword, a body running up to
 * UNTIL or END, and a suffix block from there.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes

internal class SqlRepeatLoopBlock : SqlLoopBlock() {
  override fun flowPatterns(): List<FlowPattern> = patterns

  private companion object {
    /**
     * These state values are passed as the first two arguments of each pattern below; the REPEAT
     * keyword is given BEGIN and IN_BODY.
     */
    const val BEGIN = 0.toByte()
    const val IN_BODY = 2.toByte()
    const val TAIL = 3.toByte()

    val patterns: List<FlowPattern> = listOf(
      SingletonPattern(BEGIN, null, matchType(SqlCompositeElementTypes.SQL_LABEL_DEFINITION), BlockRole.ALIAS1) { SqlMonolithBlock() },
      SingletonPattern(BEGIN, IN_BODY, matchType(SqlCommonKeywords.SQL_REPEAT), BlockRole.PREFIX) { SqlKeyword() },

      UntilPattern(IN_BODY, null, true, matchType(SqlCommonKeywords.SQL_UNTIL, SqlCommonKeywords.SQL_END), true, BlockRole.BODY) { SqlCodeFlowBlock() },
      TailPattern(IN_BODY, TAIL, matchType(SqlCommonKeywords.SQL_UNTIL, SqlCommonKeywords.SQL_END), BlockRole.SUFFIX) { SqlRepeatLoopSuffixBlock() },
    )
  }
}
