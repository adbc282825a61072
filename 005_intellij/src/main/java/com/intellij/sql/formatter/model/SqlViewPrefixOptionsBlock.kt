/*
 * Groups the storage and refresh options before a view body into SqlPhraseBlock elements, one
 * phrase per option, using a fixed pattern list shared by all instances.
 */
package com.intellij.sql.formatter.model

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords.*

private class SqlViewPrefixOptionsBlock : SqlViewOptionsBlock() {
  // Returns the single companion list, so the patterns are built once and no block rebuilds them.
  override fun flowPatterns(): List<FlowPattern> = patterns

  companion object {
    /**
     * Keywords that start an option; the STORAGE, USING INDEX STORAGE and REFRESH phrases each run
     * until the next of these.
     */
    private val optionKeywords: Set<IElementType> = setOf(
      SQL_TABLESPACE,
      SQL_STORAGE,
      SQL_REFRESH,
      SQL_PCTFREE,
      SQL_PCTUSED,
      SQL_USING
    )

    /**
     * Shared by the start matcher and the exception list below, so both name the same two
     * keywords.
     */
    private val pctMatcher = matchType(SQL_PCTFREE, SQL_PCTUSED)

    /**
     * The PCT pattern stops only at a keyword other than PCTFREE or PCTUSED, so "PCTFREE 10
     * PCTUSED 40" becomes one phrase.
     */
    private val patterns = listOf(
      StartUntilPattern(
        null, null,
        matchType(SQL_TABLESPACE),
        matchAnyKeyword(),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock),
      StartUntilPattern(
        null, null,
        pctMatcher,
        matchExcept(matchAnyKeyword(), pctMatcher),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock),
      StartUntilPattern(
        null, null,
        matchType(SQL_STORAGE),
        matchType(optionKeywords),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock),
      StartRowUntilPattern(
        null, null,
        listOf(
          matchType(SQL_USING),
          matchType(SQL_INDEX),
          matchType(SQL_STORAGE)
        ),
        matchType(optionKeywords),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock),
      StartUntilPattern(
        null, null,
        matchType(SQL_REFRESH),
        matchType(optionKeywords),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock)
    )
  }
}
