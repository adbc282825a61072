/*
 * Describes how a simple LOOP statement's children are grouped for formatting, through a table of
 * flow patterns tied to byte-valued states.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCommonKeywords.SQL_END
import com.intellij.sql.psi.SqlCommonKeywords.SQL_LOOP
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_DEFINITION

class SqlSimpleLoopBlock : SqlLoopBlock() {
  override fun flowPatterns(): List<FlowPattern> = patterns

  private companion object {
    const val BEGIN: Byte = 0
    const val IN_BODY: Byte = 2
    const val TAIL: Byte = 3

    /**
     * A leading label definition and the LOOP keyword open the statement, and everything up to END
     * becomes the code-flow body. END LOOP or a bare END forms the suffix. A trailing label
     * back-reference after that is kept as a phrase with no role.
     */
    val patterns: List<FlowPattern> = listOf<FlowPattern>(
      SingletonPattern(
        BEGIN, null, matchType(SQL_LABEL_DEFINITION), BlockRole.ALIAS1, ::SqlMonolithBlock
      ),
      SingletonPattern(
        BEGIN, IN_BODY, matchType(SQL_LOOP), BlockRole.PREFIX, ::SqlKeyword
      ),
      UntilPattern(
        IN_BODY, null, true, matchType(SQL_END), true, BlockRole.BODY, ::SqlCodeFlowBlock
      ),
      RowPattern(
        IN_BODY, TAIL, listOf(matchType(SQL_END), matchType(SQL_LOOP)), BlockRole.SUFFIX,
        ::SqlPhraseBlock
      ),
      SingletonPattern(
        IN_BODY, TAIL, matchType(SQL_END), BlockRole.SUFFIX, ::SqlKeyword
      ),
      SingletonPattern(
        TAIL, null, matchType(SQL_LABEL_BACK_REFERENCE), BlockRole.NOTHING,
        ::SqlPhraseBlock
      )
    )
  }
}
