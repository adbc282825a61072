/*
 * Defines the Modern predefined SQL code style. The base apply resets the SQL settings to the
 * MODERN defaults, then setup overrides the case options, the subquery bracket layout and the
 * CASE-expression options, and turns off keeping line breaks.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.sql.SqlBundle
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsDefault

class ModernSqlPredefinedCodeStyle : SqlPredefinedCodeStyle(
  "Modern",
  SqlBundle.message("code.style.predefined.Modern"),
  1.0
) {

  override fun getDefaultStyle(): SqlCodeStyleSettingsDefault {
    return SqlCodeStyleSettingsDefault.MODERN
  }

  /**
   * Only these fields are written, so all other SQL options keep the MODERN defaults assigned just
   * before. Indent options are not touched.
   */
  override fun setup(sql: SqlCodeStyleSettings) {
    with(sql) {
      KEYWORD_CASE = 1
      TYPE_CASE = 0
      IDENTIFIER_CASE = 0
      QUOTE_IDENTIFIER = 0
      ALIAS_CASE = 0
      BUILT_IN_CASE = 3

      SUBQUERY_OPENING = 1
      SUBQUERY_CONTENT = 1
      SUBQUERY_CLOSING = 1
      SUBQUERY_PAR_SPACE_INSIDE = true

      EXPR_CASE_WHEN_WRAP = false
      EXPR_CASE_WHEN_INDENT = true
      EXPR_CASE_THEN_WRAP = false
      EXPR_CASE_THEN_ALIGN = false
      EXPR_CASE_ELSE_ALIGN_THEN = false
      EXPR_CASE_END = 9
      EXPR_CASE_KEEP_NL_AFTER_THEN = false
      EXPR_CASE_COLLAPSE = true
    }

    with(sql.correspondedCommonSettings) {
      KEEP_LINE_BREAKS = false
      LINE_COMMENT_AT_FIRST_COLUMN = false
    }
  }
}
