/*
 * Defines a predefined SQL code style built on the MODERN defaults. Its setup overrides only the
 * table, schema, view and trailing options layout, plus two common formatter flags.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.sql.SqlBundle
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsDefault

/**
 * Passes an internal id, a localized display name from SqlBundle and the weight 3.0 to the shared
 * predefined style base.
 */
class AllmanSqlPredefinedCodeStyle : SqlPredefinedCodeStyle("Allman (DDL only)", SqlBundle.message("code.style.predefined.Allman"), 3.0) {
  /**
   * Values not set in setup keep whatever the MODERN default gives them.
   */
  override fun getDefaultStyle() = SqlCodeStyleSettingsDefault.MODERN

  override fun setup(sql: SqlCodeStyleSettings) {
    sql.TABLE_OPENING = 3
    sql.TABLE_CONTENT = 4
    sql.TABLE_CLOSING = 4
    sql.TABLE_COLLAPSE = false
    sql.TABLE_ALTER_INSTRUCTION_WRAP = 1
    sql.TABLE_ALTER_INSTRUCTION_ALIGN = true
    sql.CREATE_SCHEMA_CONTENT_INDENT = true
    sql.VIEW_WRAP_AS = false
    sql.VIEW_WRAP_QUERY = true
    sql.VIEW_INDENT_QUERY = true
    sql.POST_OPT_WRAP_1 = false
    sql.POST_OPT_WRAP_2 = true
    sql.POST_OPT_INDENT = true
    sql.POST_OPT_ALIGN = true

    // Turns off kept line breaks, so the formatter rebuilds line layout instead of keeping the
    // user's breaks.
    with (sql.getCorrespondedCommonSettings()) {
      KEEP_LINE_BREAKS = false
      LINE_COMMENT_AT_FIRST_COLUMN = false
    }
  }
}
