/*
 * Builds one settings provider for each registered dialect code style extension, wrapping it in
 * the auto provider.
 */
package com.intellij.database.sql.common.impl.formatter

import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsContributor
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider
import com.intellij.sql.formatter.SqlDialectCodeStyleProvider

class SqlLanguageCodeStyleSettingsContributor : LanguageCodeStyleSettingsContributor {
  override fun getProviders(): List<LanguageCodeStyleSettingsProvider> {
    // Reads the extension list on every call, so the providers reflect the extensions registered
    // at that time.
    return SqlDialectCodeStyleProvider.EP_NAME.extensionList.map { SqlDialectCodeStyleSettingsAutoProvider(it) }
  }
}
