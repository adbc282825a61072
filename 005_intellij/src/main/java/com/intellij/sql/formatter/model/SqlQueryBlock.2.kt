package com.intellij.sql.formatter.model

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokens

class SqlQueryBlock : SqlNodeBlock() {

  companion object {
    private val nodesToFlatten: Set<IElementType> = setOf(
      SqlCompositeElementTypes.SQL_INSERT_DML_INSTRUCTION, SqlCompositeElementTypes.SQL_UPDATE_DML_INSTRUCTION,
      SqlCompositeElementTypes.SQL_DELETE_DML_INSTRUCTION, SqlCompositeElementTypes.SQL_DML_INSTRUCTION,
      SqlCompositeElementTypes.SQL_VALUES_EXPRESSION,
      SqlCompositeElementTypes.SQL_SET_CLAUSE,

      SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, SqlCompositeElementTypes.SQL_WITH_QUERY_EXPRESSION,
      SqlCompositeElementTypes.SQL_WITH_CLAUSE,

      SqlCompositeElementTypes.SQL_SELECT_CLAUSE, SqlCompositeElementTypes.SQL_SELECT_INTO_CLAUSE, SqlCompositeElementTypes.SQL_SELECT_INTO_NEW_TABLE_CLAUSE,

      SqlCompositeElementTypes.SQL_TABLE_EXPRESSION, SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST,
      SqlCompositeElementTypes.SQL_REFERENCE_LIST, SqlCompositeElementTypes.SQL_FROM_CLAUSE,

      SqlCompositeElementTypes.SQL_WHERE_CLAUSE, SqlCompositeElementTypes.SQL_HIERARCHICAL_QUERY_CLAUSE, SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE,
      SqlCompositeElementTypes.SQL_HAVING_CLAUSE, SqlCompositeElementTypes.SQL_QUALIFY_CLAUSE,

      SqlCompositeElementTypes.SQL_UNION_EXPRESSION, SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE, SqlCompositeElementTypes.SQL_OFFSET_CLAUSE,
      SqlCompositeElementTypes.SQL_LIMIT_CLAUSE,
      SqlCompositeElementTypes.SQL_CONFLICT_ACTION_CLAUSE,
      SqlCompositeElementTypes.SQL_CLAUSE)

    /**
     * Tokens and composite clause types mixed here serve as stop markers, so a collapsed
     * RETURNING, OFFSET, LIMIT, WINDOW or flatten clause also ends the section before it.
     */
    private val sectionMarkers: Set<IElementType> = setOf(
      SqlTokens.SQL_INSERT, SqlTokens.SQL_REPLACE,
      SqlTokens.SQL_INTO, SqlTokens.SQL_ON,
      SqlTokens.SQL_UPDATE, SqlTokens.SQL_DELETE,
      SqlTokens.SQL_SET, SqlTokens.SQL_VALUES,

      SqlTokens.SQL_WITH,

      SqlTokens.SQL_SELECT,
      SqlTokens.SQL_FROM,
      SqlTokens.SQL_WHERE, SqlTokens.SQL_START, SqlTokens.SQL_CONNECT,
      SqlTokens.SQL_GROUP, SqlTokens.SQL_HAVING, SqlTokens.SQL_QUALIFY,

      SqlTokens.SQL_UNION, SqlTokens.SQL_INTERSECT, SqlTokens.SQL_MINUS, SqlTokens.SQL_EXCEPT,

      SqlTokens.SQL_ORDER, SqlTokens.SQL_OPTION,

      SqlCompositeElementTypes.SQL_RETURNING_CLAUSE,
      SqlTokens.SQL_OFFSET,
      SqlCompositeElementTypes.SQL_OFFSET_CLAUSE,
      SqlTokens.SQL_LIMIT,
      SqlCompositeElementTypes.SQL_LIMIT_CLAUSE, SqlCompositeElementTypes.SQL_LIMIT_OFFSET_CLAUSE,
      SqlCompositeElementTypes.SQL_WINDOW_CLAUSE,
      SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE
    )

    /**
     * None of these join words is a section marker, so a join inside FROM never ends the FROM
     * section.
     */
    private val tableJoinWords: Set<IElementType> = setOf(
      SqlTokens.SQL_NATURAL,
      SqlTokens.SQL_LEFT,
      SqlTokens.SQL_RIGHT,
      SqlTokens.SQL_FULL,
      SqlTokens.SQL_INNER,
      SqlTokens.SQL_OUTER,
      SqlTokens.SQL_CROSS,
      SqlTokens.SQL_LOOP,
      SqlTokens.SQL_HASH,
      SqlTokens.SQL_MERGE,
      SqlTokens.SQL_REMOTE, SqlTokens.SQL_LOOP, SqlTokens.SQL_REDUCE, SqlTokens.SQL_REPLICATE,
      SqlTokens.SQL_REDISTRIBUTE,
      SqlTokens.SQL_ARRAY,
      SqlTokens.SQL_APPLY,

      SqlTokens.SQL_JOIN,
      SqlTokens.SQL_LATERAL
    )

    /**
     * These are exactly the set operators in sectionMarkers, so a union ends whatever section
     * precedes it.
     */
    private val unionStartWords: Set<IElementType> = setOf(SqlTokens.SQL_UNION, SqlTokens.SQL_INTERSECT, SqlTokens.SQL_MINUS, SqlTokens.SQL_EXCEPT)
    /**
     * ALL is glued but cannot start a group, so "UNION ALL" stays together while a lone ALL never
     * opens a union section.
     */
    private val unionGluedWords: Set<IElementType> = setOf(SqlTokens.SQL_UNION, SqlTokens.SQL_INTERSECT, SqlTokens.SQL_MINUS, SqlTokens.SQL_EXCEPT, SqlTokens.SQL_ALL)

    // Do not leave OFFSET & LIMIT in case of "ORDER BY ... LIMIT ... OFFSET ..."
    private val limitStopMarker: Set<IElementType> = sectionMarkers - setOf(SqlTokens.SQL_OFFSET, SqlTokens.SQL_LIMIT)

    /**
     * For ON, the stop set drops ON, UPDATE and SET, so "ON CONFLICT ... DO UPDATE SET ..." stays
     * in the ON group instead of splitting at UPDATE or SET. START stops at every marker but WITH,
     * keeping "START WITH" together.
     */
    private val commonPatterns: List<FlowPattern> = listOf(
      StartUntilPattern(matchType(SqlTokens.SQL_INTO), matchType(sectionMarkers)),
      StartUntilPattern(matchType(SqlTokens.SQL_ON), matchType(sectionMarkers - setOf(SqlTokens.SQL_ON, SqlTokens.SQL_UPDATE, SqlTokens.SQL_SET))),
      StartUntilPattern(matchType(SqlTokens.SQL_UPDATE), matchType(sectionMarkers)),
      StartUntilPattern(matchType(SqlTokens.SQL_DELETE), matchType(sectionMarkers)),
      StartUntilPattern(matchType(SqlTokens.SQL_SET), matchType(sectionMarkers)),
      StartUntilPattern(matchType(SqlTokens.SQL_VALUES), matchType(sectionMarkers)),

      StartUntilPattern(matchType(SqlTokens.SQL_WITH), matchType(sectionMarkers)),

      StartUntilPattern(matchType(SqlTokens.SQL_SELECT), matchType(sectionMarkers)),
      StartUntilPattern(matchType(SqlTokens.SQL_FROM), matchType(sectionMarkers)),
      StartUntilPattern(matchType(SqlTokens.SQL_WHERE, SqlTokens.SQL_HAVING, SqlTokens.SQL_CONNECT, SqlTokens.SQL_QUALIFY), matchType(sectionMarkers)),
      StartUntilPattern(matchType(SqlTokens.SQL_START), matchType(sectionMarkers - SqlTokens.SQL_WITH)),
      StartUntilPattern(matchType(SqlTokens.SQL_GROUP, SqlTokens.SQL_ORDER), matchType(sectionMarkers)),

      // Use separate grouping for LIMIT clause. For "untilStop" use list of all tokens except "LIMIT" and "OFFSET".
      // So "ORDER BY ... LIMIT ... OFFSET ..." would be properly grouped.
      StartUntilPattern(matchType(SqlTokens.SQL_OFFSET, SqlTokens.SQL_LIMIT), matchType(limitStopMarker)),

      SimplePattern(matchType(unionStartWords), matchType(unionGluedWords)),

      StartUntilPattern(matchType(SqlTokens.SQL_OPTION), matchType(sectionMarkers)),

      // move collapsed node as a single block

      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_OFFSET_CLAUSE, SqlCompositeElementTypes.SQL_LIMIT_CLAUSE, SqlCompositeElementTypes.SQL_LIMIT_OFFSET_CLAUSE)),
      SingletonExpandPattern(matchTypeWhen(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, "first leaf is RETURNING") { it.firstLeafIsReturning() }),
      SingletonExpandPattern(matchTypeWhen(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, "first leaf is OUTPUT") { it.firstLeafIsOutput() }),
      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE)),
      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE)),
      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_WINDOW_CLAUSE))
    )

    /**
     * INSERT/REPLACE runs until any section marker except INTO, so "INSERT INTO t" stays one
     * group; the INTO pattern in commonPatterns never starts its own group here.
     */
    private val insertIntoTogetherPatterns: List<FlowPattern> = commonPatterns + listOf(StartUntilPattern(matchType(SqlTokens.SQL_INSERT, SqlTokens.SQL_REPLACE), matchType(sectionMarkers - SqlTokens.SQL_INTO)))
    /**
     * Here INTO also ends the INSERT section, so "INSERT" and "INTO t" become separate groups.
     */
    private val insertIntoSeparatedPatterns: List<FlowPattern> = commonPatterns + listOf(StartUntilPattern(matchType(SqlTokens.SQL_INSERT, SqlTokens.SQL_REPLACE), matchType(sectionMarkers)))

    /**
     * PERFORM starts a section but is not in sectionMarkers, so it never ends the section before
     * it.
     */
    private val postgresQueryPatterns: List<FlowPattern> = commonPatterns + listOf(StartUntilPattern(matchType(SqlTokens.SQL_PERFORM), matchType(sectionMarkers)))
  }
}
