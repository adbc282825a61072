/*
 * Defines a predefined SQL Server code style scheme as a singleton settings object. On creation it
 * registers a private provider so the container can build the dialect's custom and common
 * settings. It then fills the SQL Server custom settings from the modern base preset and
 * overwrites selected values through setup. The scheme serves as its own settings, is not the
 * default, and applies only to the SQL Server dialect.
 */
package com.intellij.sql.dialects.mssql.formatter

import com.intellij.lang.Language
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.intellij.psi.codeStyle.DocCommentSettings
import com.intellij.psi.codeStyle.LanguageCodeStyleProvider
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.mssql.MsDialect
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsDefault
import com.intellij.sql.formatter.settings.SqlDialectSpecificCodeStyleScheme

object MsVsSqlCodeStyleScheme : CodeStyleSettings(false, false), SqlDialectSpecificCodeStyleScheme {
  @NlsSafe
  const val SCHEME_NAME = "Visual Studio Database Project"

  init {
    // Registration comes before the lookup below, so the custom settings object exists when it is
    // requested.
    registerCustomSettings(CSP)
    registerCommonSettings(CSP)

    with(getCustomSettings(MsCodeStyleSettings::class.java)) {
      // Defaults are copied from the base preset first, so setup only overrides the values that
      // differ from it.
      assignDefaults(getBasePreset())
      MsVsSqlCodeStyleScheme.setup(this)
    }
  }

  /**
   * Private provider used only for the registrations above; it exposes no fields and uses default
   * doc comment settings.
   */
  private object CSP : LanguageCodeStyleProvider {
    override fun createCustomSettings(settings: CodeStyleSettings): CustomCodeStyleSettings = MsCodeStyleSettings(settings)
    override fun getLanguage(): Language = MsDialect.INSTANCE

    override fun getDefaultCommonSettings() = CommonCodeStyleSettings(MsDialect.INSTANCE)
    override fun getDocCommentSettings(rootSettings: CodeStyleSettings): DocCommentSettings = DocCommentSettings.DEFAULTS
    override fun getSupportedFields(): Set<String> = emptySet()
  }

  override fun getApplicableDialect(): SqlLanguageDialect = MsDialect.INSTANCE

  override fun getName() = SCHEME_NAME
  override fun getDisplayName(): String = SqlBundle.message("code.style.predefined.MsVsDdl")
  override fun isDefault(): Boolean = false
  /**
   * The object is itself a CodeStyleSettings, so it returns itself.
   */
  override fun getCodeStyleSettings(): CodeStyleSettings = this

  fun getBasePreset(): SqlCodeStyleSettingsDefault = SqlCodeStyleSettingsDefault.MODERN

  /**
   * Public, so it can write these values into any SqlCodeStyleSettings, including the common
   * settings and indent options that object resolves to.
   */
  fun setup(sql: SqlCodeStyleSettings) {
    // change case only blocks
    sql.USE_GENERAL_STYLE = false

    sql.KEYWORD_CASE = 2
    sql.IDENTIFIER_CASE = 0
    sql.TYPE_CASE = 3
    sql.CUSTOM_TYPE_CASE = 4
    sql.ALIAS_CASE = 4
    sql.BUILT_IN_CASE = 3
    sql.QUOTED_IDENTIFIER_CASE = 0

    // escape grammar
    sql.ORIGINAL_CASE = false
    sql.QUOTE_IDENTIFIER = 2
    sql.QUOTE_TYPE = 21

    // general styles
    sql.TABLE_OPENING = 1
    sql.TABLE_CONTENT = 2
    sql.TABLE_CLOSING = 3
    sql.TABLE_TYPES_ALIGN = true
    sql.TABLE_DEFAULTS_ALIGN = true
    sql.TABLE_NULLABILITIES_ALIGN = true
    sql.TABLE_COLLAPSE = false
    sql.CONSTRAINT_WRAP_1 = false
    sql.CONSTRAINT_WRAP_2 = false
    sql.CONSTRAINT_WRAP_3 = false
    sql.CONSTRAINT_WRAP_4 = false
    sql.SCRIPT_STMT_SEMICOLON_WRAP = 2
    sql.SCRIPT_STMT_FOLLOWS_BLANK_LINE = 1

    val common = sql.getCorrespondedCommonSettings()
    common.KEEP_LINE_BREAKS = false
    common.LINE_COMMENT_AT_FIRST_COLUMN = false

    val indent = sql.getCorrespondedIndentOptions()
    indent.INDENT_SIZE = 4
    indent.USE_TAB_CHARACTER = false
  }
}
