/*
 * Splits a head-driven SQL loop into formatter sub-blocks: an optional label, then a FOR/FOREACH
 * or WHILE heading, then DO or LOOP, then a body up to END, then END (optionally followed by a
 * loop keyword), then an optional closing label reference. The patterns are keyed by a byte phase
 * that moves from BEGIN through AFTER_HEAD and IN_BODY to TAIL. Each pattern names the phase it
 * applies in, the phase it leads to (or null), the element types it matches, the role it assigns
 * and the block constructor. flowPatterns returns this one shared list to the SqlLoopBlock base.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlHeadLoopBlock : SqlLoopBlock() {

    private companion object {
        const val BEGIN: Byte = 0
        const val AFTER_HEAD: Byte = 1
        const val IN_BODY: Byte = 2
        const val TAIL: Byte = 3

        /**
         * Within a phase, each two-element row comes before its single-keyword pattern: WHILE plus
         * a parenthesized condition precedes bare WHILE, and END plus WHILE, FOR or LOOP precedes
         * bare END.
         */
        val patterns = listOf(
            SingletonPattern(BEGIN, null, matchType(SqlCompositeElementTypes.SQL_LABEL_DEFINITION), BlockRole.ALIAS1, ::SqlMonolithBlock),
            RowPattern(BEGIN, AFTER_HEAD, listOf(matchType(SqlCommonKeywords.SQL_FOR, SqlCommonKeywords.SQL_FOREACH),
                    matchType(SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION, SqlCompositeElementTypes.SQL_SET_ASSIGNMENT, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION)), BlockRole.HEAD, ::SqlPhraseBlock),
            RowPattern(BEGIN, AFTER_HEAD, listOf(matchType(SqlCommonKeywords.SQL_WHILE), matchType(SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION)), BlockRole.HEAD, ::SqlPhraseBlock),
            SingletonPattern(BEGIN, AFTER_HEAD, matchType(SqlCommonKeywords.SQL_WHILE), BlockRole.HEAD, ::SqlPhraseBlock),
            SingletonPattern(AFTER_HEAD, IN_BODY, matchType(SqlCommonKeywords.SQL_DO, SqlCommonKeywords.SQL_LOOP), BlockRole.PREFIX, ::SqlKeyword),
            UntilPattern(IN_BODY, null, true, matchType(SqlCommonKeywords.SQL_END), true, BlockRole.BODY, ::SqlCodeFlowBlock),
            RowPattern(IN_BODY, TAIL, listOf(matchType(SqlCommonKeywords.SQL_END), matchType(SqlCommonKeywords.SQL_WHILE, SqlCommonKeywords.SQL_FOR, SqlCommonKeywords.SQL_LOOP)), BlockRole.SUFFIX, ::SqlPhraseBlock),
            SingletonPattern(IN_BODY, TAIL, matchType(SqlCommonKeywords.SQL_END), BlockRole.SUFFIX, ::SqlKeyword),
            SingletonPattern(TAIL, null, matchType(SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE), BlockRole.NOTHING, ::SqlPhraseBlock)
        )
    }

    override fun flowPatterns() = patterns
}
