/*
 * Builds a dialect's custom SQL code style settings by reflectively creating an instance of the
 * given settings class around the settings container.
 */
package com.intellij.sql.dialects.base

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.SqlDialectCodeStyleProvider
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings

open class BaseSqlDialectCodeStyleProvider<S : SqlCodeStyleSettings>(
  override val dialect: SqlLanguageDialect,
  override val settingsClass: Class<S>,
  override val dialectDisplayName: String? = null
) : SqlDialectCodeStyleProvider {

  override fun createCustomSettings(settingsContainer: CodeStyleSettings): S {
    // Takes whichever constructor reflection lists first, which must accept a single
    // CodeStyleSettings argument; a class without constructors fails here.
    val constructor = settingsClass.constructors.firstOrNull() ?: error("Class ${settingsClass.canonicalName} has no constructors")

    // The cast is unchecked because reflection returns an untyped instance.
    @Suppress("UNCHECKED_CAST")
    return constructor.newInstance(settingsContainer) as S
  }
}
