/*
 * Splits a CASE entry through flow patterns: a WHEN clause becomes a prefix phrase, THEN a body,
 * and ELSE an amendment, the last two as SqlForkBodyBlock.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlCaseEntryBlock : SqlRangeBlock() {
    companion object {
        /**
         * Kept in the companion, so one pattern list is built and shared by every instance.
         */
        val patterns = listOf(
          SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_WHEN_CLAUSE),
            BlockRole.PREFIX, { SqlPhraseBlock() }),
          SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_THEN_CLAUSE),
            BlockRole.BODY, { SqlForkBodyBlock() }),
          SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_ELSE_CLAUSE),
            BlockRole.AMENDMENT, { SqlForkBodyBlock() })
        )
    }

    override fun flowPatterns() = patterns
}
