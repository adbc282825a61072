/*
 * Supplies indent options for SQL files by resolving the file's language within the project and
 * returning null for languages that are not SQL.
 */
package com.intellij.sql.formatter

import com.intellij.lang.LanguageUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.intellij.psi.codeStyle.FileIndentOptionsProvider
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.settings.SqlCodeStyles
import com.intellij.sql.psi.SqlLanguage

class SqlIndentOptionProvider : FileIndentOptionsProvider() {
  override fun getIndentOptions(project: Project, settings: CodeStyleSettings, file: VirtualFile): CommonCodeStyleSettings.IndentOptions? {
    val dialect = LanguageUtil.getLanguageForPsi(project, file)
    // A dialect is checked before the generic SQL language, so a dialect gets the indent options
    // of its own SQL settings. Plain SQL gets the language indent options from the settings.
    return when (dialect) {
      is SqlLanguageDialect -> SqlCodeStyles.getSqlSettings(settings, dialect).correspondedIndentOptions
      is SqlLanguage -> settings.getLanguageIndentOptions(SqlLanguage.INSTANCE)
      else -> null
    }
  }
}
