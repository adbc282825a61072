/*
 * Adapts one dialect's code style provider to the shared SQL settings provider base, handing the
 * name, custom settings, dialect match and weight to the wrapped provider.
 */
package com.intellij.database.sql.common.impl.formatter

import com.intellij.database.sql.common.impl.formatter.settings.SqlLanguageCodeStyleSettingsProviderBase
import com.intellij.lang.Language
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.sql.formatter.SqlDialectCodeStyleProvider
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings

class SqlDialectCodeStyleSettingsAutoProvider(private val dsp: SqlDialectCodeStyleProvider) : SqlLanguageCodeStyleSettingsProviderBase(
  dsp.dialect, dsp.settingsClass) {
  override fun getLanguageName(): String {
    // Uses the provider's own display name when it gives one, and falls back to the dialect's name
    // otherwise.
    return dsp.dialectDisplayName ?: dsp.dialect.displayName
  }

  override fun createCustomSettings(settingsContainer: CodeStyleSettings): SqlCodeStyleSettings {
    return dsp.createCustomSettings(settingsContainer)
  }

  override fun isApplicableTo(dialect: Language): Boolean {
    // Matches only the exact dialect the provider was built for.
    return dialect == dsp.dialect
  }

  override fun getWeight() = dsp.weight
}
