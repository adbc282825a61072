/*
 * Defines a predefined SQL formatting style that starts from the MODERN defaults, then overrides
 * table, schema, view and post-option layout settings. getDefaultStyle supplies the base, and
 * setup writes the overrides onto it.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.sql.SqlBundle
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsDefault

class WhitesmithsSqlPredefinedCodeStyle : SqlPredefinedCodeStyle("Whitesmiths (DDL only)", SqlBundle.message("code.style.predefined.Whitesmiths"), 4.0) {
  override fun getDefaultStyle() = SqlCodeStyleSettingsDefault.MODERN
  override fun setup(sql: SqlCodeStyleSettings) {
    sql.TABLE_OPENING = 4
    sql.TABLE_CONTENT = 3
    sql.TABLE_CLOSING = 4
    sql.TABLE_COLLAPSE = false
    sql.TABLE_ALTER_INSTRUCTION_WRAP = 1
    sql.TABLE_ALTER_INSTRUCTION_ALIGN = true
    sql.CREATE_SCHEMA_CONTENT_INDENT = true
    sql.VIEW_WRAP_AS = false
    sql.VIEW_WRAP_QUERY = true
    sql.VIEW_INDENT_QUERY = true
    sql.POST_OPT_WRAP_1 = true
    sql.POST_OPT_WRAP_2 = true
    sql.POST_OPT_INDENT = true
    sql.POST_OPT_ALIGN = true

    // These two values live in the common settings object tied to the SQL settings, so they are
    // set through it rather than directly on sql.
    sql.correspondedCommonSettings.run {
      KEEP_LINE_BREAKS = false
      LINE_COMMENT_AT_FIRST_COLUMN = false
    }
  }
}
