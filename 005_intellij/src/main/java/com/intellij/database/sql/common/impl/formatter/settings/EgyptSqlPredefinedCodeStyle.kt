/*
 * Defines a predefined SQL code style with weight 5.0 that does not override getDefaultStyle. Its
 * setup sets layout options for each clause and statement kind in turn: query sections, INSERT,
 * SET, WITH and subqueries, and SELECT, FROM, WHERE and ORDER. It then covers table, schema and
 * view DDL, routine arguments, IF and LOOP blocks and CASE expressions. Finally it disables kept
 * line breaks in the common settings.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.sql.SqlBundle
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings

class EgyptSqlPredefinedCodeStyle : SqlPredefinedCodeStyle("Egypt", SqlBundle.message("code.style.predefined.Egypt"), 5.0) {
  override fun setup(sql: SqlCodeStyleSettings) {
    // The with block lets every assignment below write directly to the given SQL settings object.
    with (sql) {
      QUERY_SECTION_1ST_WORD_ALIGN = 1
      QUERY_EL_LINE = 101
      QUERY_EL_COMMA = 2
      QUERY_ALIGN_ELEMENTS = false

      INSERT_INTO_NL = 2
      INSERT_TABLE_EL_LINE = 1
      INSERT_VALUES_EL_LINE = 1
      INSERT_OPENING = 1
      INSERT_CONTENT = 2
      INSERT_CLOSING = 3

      // SET, SELECT, FROM, WHERE and ORDER all take the same -1 element line value here.
      SET_EL_LINE = -1

      WITH_EL_LINE = 1
      WITH_EL_WRAP = 2
      WITH_EL_COMMA = 4
      SUBQUERY_OPENING = 1
      SUBQUERY_CONTENT = 2
      SUBQUERY_CLOSING = 3

      SELECT_EL_LINE = -1

      FROM_EL_LINE = -1
      FROM_EL_WRAP = 1
      // Both FROM_WRAP_JOIN flags are on while FROM_INDENT_JOIN is off; the join indent comes from
      // FROM_ONLY_JOIN_INDENT.
      FROM_WRAP_JOIN_1 = true
      FROM_WRAP_JOIN_2 = true
      FROM_INDENT_JOIN = false
      FROM_ONLY_JOIN_INDENT = 2

      WHERE_EL_LINE = -1

      ORDER_EL_LINE = -1

      TABLE_OPENING = 1
      TABLE_CONTENT = 2
      TABLE_CLOSING = 2
      TABLE_COLLAPSE = false
      TABLE_ALTER_INSTRUCTION_WRAP = 1
      CREATE_SCHEMA_CONTENT_INDENT = true
      VIEW_WRAP_AS = false
      VIEW_WRAP_QUERY = true
      VIEW_INDENT_QUERY = true
      POST_OPT_WRAP_1 = true
      POST_OPT_WRAP_2 = true
      POST_OPT_INDENT = true
      POST_OPT_ALIGN = true

      // Routine argument opening, content and closing follow the same 1, 2, 2 pattern as the table
      // settings above.
      ROUTINE_ARG_OPENING = 1
      ROUTINE_ARG_CONTENT = 2
      ROUTINE_ARG_CLOSING = 2

      IMP_IF_THEN_WRAP_THEN = false
      IMP_IF_THEN_WRAP_ELSE = true
      IMP_IF_THEN_WRAP_INNER = true
      IMP_IF_THEN_INDENT_THEN_ELSE = false
      IMP_IF_THEN_INDENT_END = false
      IMP_LOOP_LOOP_WRAP = false
      IMP_LOOP_LOOP_INDENT = false
      IMP_LOOP_END_INDENT = false

      EXPR_CASE_WHEN_WRAP = true
      EXPR_CASE_WHEN_INDENT = true
      EXPR_CASE_END = 1

      // This is the one common formatter flag changed, unlike the Allman style, which also changes
      // line comment placement.
      getCorrespondedCommonSettings().KEEP_LINE_BREAKS = false
    }
  }
}
