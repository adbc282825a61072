/*
 * Defines a predefined SQL code style that sets most formatter options on top of the MODERN
 * defaults. The base class apply first calls assignDefaults with the value from getDefaultStyle
 * and only then calls setup, so every option not written here keeps its MODERN default. setup
 * writes three objects in turn: the SQL-specific settings, the language's common settings, and its
 * indent options.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.sql.SqlBundle
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsDefault

/**
 * Registered under the internal name "Joe Celko" with a localized display name; its weight of 2.0
 * sits between Modern (1.0) and Old Idea (100.0) wherever styles are ordered by weight.
 */
class JoeCelkoSqlPredefinedCodeStyle : SqlPredefinedCodeStyle(
  "Joe Celko",
  SqlBundle.message("code.style.predefined.JoeCelko"),
  2.0
) {
  /**
   * Returning MODERN makes apply reset the SQL settings to that set before setup runs.
   */
  override fun getDefaultStyle(): SqlCodeStyleSettingsDefault {
    return SqlCodeStyleSettingsDefault.MODERN
  }

  /**
   * Each assignment writes one field, and the integer codes are read by the formatter, not here.
   * No value is derived from another, so changing one line alters only that option.
   */
  override fun setup(sql: SqlCodeStyleSettings) {
    with(sql) {
      this.KEYWORD_CASE = 2
      this.TYPE_CASE = 0
      this.IDENTIFIER_CASE = 1
      this.QUOTE_IDENTIFIER = 0
      this.ALIAS_CASE = 1
      this.BUILT_IN_CASE = 3

      //query
      this.QUERY_SECTION_1ST_WORD_ALIGN =  8
      this.QUERY_EL_LINE = 1
      this.QUERY_EL_COMMA =  2
      this.QUERY_IN_ONE_STRING =  2

      //query common
      this.QUERY_TRUE_INDENT = true
      this.QUERY_ALIGN_ELEMENTS = true
      this.QUERY_ALIGN_LINE_COMMENTS = true
      //part insert
      this.INSERT_INTO_NL =  2
      this.INSERT_TABLE_EL_LINE =  -1
      this.INSERT_VALUES_EL_LINE =  -1
      this.INSERT_OPENING =  1
      this.INSERT_CONTENT =  1
      this.INSERT_CLOSING =  1
      this.INSERT_EL_WRAP =  3
      this.INSERT_EL_COMMA =  -1
      this.INSERT_SPACE_WITHIN_PARENTHESES = false
      this.INSERT_COLLAPSE_MULTI_ROW_VALUES = false

      //part SET
      this.SET_EL_LINE = -1
      this.SET_EL_WRAP = 1
      this.SET_EL_COMMA =  -1
      this.SET_ALIGN_EQUAL_SIGN = false

      //part WITH
      this.WITH_EL_LINE =  -1
      this.WITH_EL_WRAP =  1
      this.WITH_EL_COMMA =  -1
      this.WITH_ALIGN_AS =  false

      //part SELECT
      this.SELECT_EL_LINE =  -1
      this.SELECT_EL_WRAP = 3
      this.SELECT_EL_COMMA =  -1
      this.SELECT_NEW_LINE_AFTER_ALL_DISTINCT = false
      this.SELECT_KEEP_N_ITEMS_IN_LINE =  3
      this.SELECT_USE_AS_WORD =  1
      this.SELECT_ALIGN_AS =  false

      //part FROM
      this.FROM_EL_LINE =  -1
      this.FROM_EL_WRAP = 1
      this.FROM_EL_COMMA =  -1
      this.FROM_WRAP_JOIN_1 = true
      this.FROM_WRAP_JOIN_2 = true
      this.FROM_INDENT_JOIN = true
      this.FROM_ONLY_JOIN_INDENT = -1
      this.FROM_ALIGN_JOIN_TABLES = false
      this.FROM_ALIGN_ALIASES = false
      this.FROM_WRAP_ON = true
      this.FROM_PLACE_ON =  10

      //part WHERE
      this.WHERE_EL_LINE =  -1
      this.WHERE_EL_WRAP =  1
      this.WHERE_EL_BOUND =  1

      //part ORDER BY
      this.ORDER_EL_LINE =  -1
      this.ORDER_EL_WRAP =  3
      this.ORDER_EL_COMMA = -1
      this.ORDER_ALIGN_ASC_DESC = false

      //BRAKET
      //subQuery
      this.SUBQUERY_OPENING =  1
      this.SUBQUERY_CONTENT =  1
      this.SUBQUERY_CLOSING =  1
      this.SUBQUERY_PAR_SPACE_INSIDE = false

      // Table, constraint, schema, view, post-option and procedural IF/LOOP options follow without
      // section headers.
      this.TABLE_OPENING = 4
      this.TABLE_CONTENT = 4
      this.TABLE_CLOSING = 4
      this.TABLE_TYPES_ALIGN = false
      this.TABLE_DEFAULTS_ALIGN = false
      this.TABLE_NULLABILITIES_ALIGN = false
      this.TABLE_COLLAPSE = false
      this.TABLE_ALTER_INSTRUCTION_WRAP =  0
      this.TABLE_ALTER_INSTRUCTION_ALIGN = true
      this.CONSTRAINT_WRAP_1 = true
      this.CONSTRAINT_WRAP_2 = true
      this.CONSTRAINT_WRAP_3 = false
      this.CONSTRAINT_WRAP_4 = false
      this.CREATE_SCHEMA_CONTENT_INDENT = true
      this.CREATE_SCHEMA_BLANK_LINES_MIN =  1
      this.CREATE_SCHEMA_BLANK_LINES_MAX =  1

      this.VIEW_WRAP_AS = true
      this.VIEW_WRAP_QUERY = true
      this.VIEW_INDENT_QUERY = false

      this.POST_OPT_WRAP_1 = true
      this.POST_OPT_WRAP_2 = true
      this.POST_OPT_INDENT = false
      this.POST_OPT_ALIGN = false

      this.IMP_IF_THEN_WRAP_THEN = false
      this.IMP_IF_THEN_WRAP_ELSE = true
      this.IMP_IF_THEN_WRAP_INNER = true
      this.IMP_IF_THEN_INDENT_THEN_ELSE = false
      this.IMP_IF_THEN_INDENT_END = false
      this.IMP_IF_THEN_COLLAPSE = true
      this.IMP_LOOP_LOOP_WRAP = false
      this.IMP_LOOP_LOOP_INDENT = false
      this.IMP_LOOP_END_INDENT = false
      this.IMP_LOOP_COLLAPSE = false
      // These eight EXPR_CASE_* values are the same ones ModernSqlPredefinedCodeStyle assigns, so
      // both styles set CASE-expression options alike.
      this.EXPR_CASE_WHEN_WRAP = false
      this.EXPR_CASE_WHEN_INDENT = true
      this.EXPR_CASE_THEN_WRAP = false
      this.EXPR_CASE_THEN_ALIGN = false
      this.EXPR_CASE_ELSE_ALIGN_THEN = false
      this.EXPR_CASE_END =  9
      this.EXPR_CASE_KEEP_NL_AFTER_THEN = false
      this.EXPR_CASE_COLLAPSE = true
    }

    // With KEEP_LINE_BREAKS false, the formatter does not keep line breaks already in the source,
    // so the layout follows the options above.
    with(sql.correspondedCommonSettings) {
      KEEP_LINE_BREAKS = false
      LINE_COMMENT_AT_FIRST_COLUMN = false
    }
    // Indents are written as spaces, 4 per level and 8 for continuation lines; TAB_SIZE still sets
    // how wide a tab character counts.
    with(sql.correspondedIndentOptions) {
      USE_TAB_CHARACTER = false
      SMART_TABS = false
      TAB_SIZE = 8
      INDENT_SIZE = 4
      CONTINUATION_INDENT_SIZE = 8
      KEEP_INDENTS_ON_EMPTY_LINES = false
    }
  }
}
