package com.intellij.sql.formatter

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlDialectSpecificCodeStyleScheme

/**
 * A dialect's own SQL code style: the settings class it keeps its options in, and the predefined schemes it offers.
 */
interface SqlDialectCodeStyleProvider {
  val dialect: SqlLanguageDialect
  val settingsClass: Class<out SqlCodeStyleSettings>
  val dialectDisplayName: String?
  val weight: Int get() = 0

  fun createCustomSettings(settingsContainer: CodeStyleSettings): SqlCodeStyleSettings

  fun getDialectSpecificPredefinedStyleSchemes(): List<SqlDialectSpecificCodeStyleScheme> = emptyList()

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<SqlDialectCodeStyleProvider> = ExtensionPointName.create("com.intellij.sql.dialectCodeStyleProvider")
  }
}
