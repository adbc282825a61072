/*
 * Splits the options after a view query into element blocks, with one pattern for each option
 * form. Constraint definitions become SqlConstraintDefinitionBlock. WITH CHECK OPTION, WITH READ
 * ONLY and WITH ... DATA become SqlPhraseBlock. A WITH clause becomes SqlLongPhraseBlock, and the
 * Cassandra options clause becomes CassandraOptionsBlock.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCommonKeywords.*
import com.intellij.sql.psi.SqlCompositeElementTypes.*

private class SqlViewSuffixOptionsBlock : SqlViewOptionsBlock() {
  override fun flowPatterns(): List<FlowPattern> = patterns

  companion object {
    /**
     * The Cassandra clause is matched by a type-name string and not by an imported element type,
     * so its name must match exactly.
     */
    private val patterns = listOf(
      SingletonExpandPattern(
        0, null,
        matchType(SQL_CONSTRAINT_DEFINITION, SQL_PRIMARY_KEY_DEFINITION),
        BlockRole.ELEMENT,
        ::SqlConstraintDefinitionBlock),
      RowPattern(
        0, 5,
        listOf(
          matchType(SQL_WITH),
          matchType(SQL_CHECK),
          matchType(SQL_OPTION)),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock),
      RowPattern(
        0, 1,
        listOf(
          matchType(SQL_WITH),
          matchType(SQL_READ),
          matchType(SQL_ONLY)),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock),
      SimplePattern(
        0, 1,
        matchType(SQL_WITH),
        matchType(SQL_AND, SQL_CLAUSE),
        true,
        BlockRole.ELEMENT,
        ::SqlLongPhraseBlock),
      SingletonPattern(
        null, null,
        matchTypeName("CASS_WITH_OPTIONS_CLAUSE"),
        BlockRole.ELEMENT,
        ::CassandraOptionsBlock),
      StartStopPattern(
        null, null,
        matchType(SQL_WITH),
        matchType(SQL_DATA),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock),
      TailPattern(
        5, null,
        matchType(SQL_CONSTRAINT),
        BlockRole.ELEMENT,
        ::SqlPhraseBlock)
    )
  }
}
