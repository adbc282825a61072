/*
 * Base class for predefined SQL code styles that applies to SqlLanguage and every
 * SqlLanguageDialect. The platform calls apply(settings, language), which logs the internal name,
 * looks up the SQL settings for that language, and hands them to apply(sql). That method resets
 * the settings to the subclass's default set, if one is given, and then runs the subclass's setup.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.lang.Language
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.Weighted
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.PredefinedCodeStyle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsDefault
import com.intellij.sql.formatter.settings.SqlCodeStyles
import com.intellij.sql.psi.SqlLanguage

abstract class SqlPredefinedCodeStyle(
  @NlsSafe val originalName: String,
  @NlsContexts.ListItem displayName: String,
  private val weight: Double
) : PredefinedCodeStyle(displayName, SqlLanguage.INSTANCE), Weighted {

  /**
   * Returning null skips the reset, so setup then edits the settings as they already are.
   */
  protected open fun getDefaultStyle(): SqlCodeStyleSettingsDefault? {
    return null
  }

  /**
   * Empty by default, so a subclass that overrides only getDefaultStyle applies just that default
   * set.
   */
  protected open fun setup(sql: SqlCodeStyleSettings) {
  }

  override fun isApplicableToLanguage(language: Language): Boolean {
    return language == SqlLanguage.INSTANCE || language is SqlLanguageDialect
  }

  override fun apply(settings: CodeStyleSettings, language: Language) {
    log.info("Applying pre-defined code style: $originalName")
    val sql = SqlCodeStyles.getSqlSettings(settings, language)
    apply(sql)
  }

  /**
   * The order matters: assigning the defaults after setup would undo every override.
   */
  fun apply(sql: SqlCodeStyleSettings) {
    val ds = getDefaultStyle()
    if (ds != null) {
      sql.assignDefaults(ds)
    }
    setup(sql)
  }

  override fun getWeight(): Double = weight

  protected companion object {
    protected val log = Logger.getInstance(SqlPredefinedCodeStyle::class.java)
  }
}
