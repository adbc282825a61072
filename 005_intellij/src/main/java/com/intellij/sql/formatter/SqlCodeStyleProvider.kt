/*
 * Supplies code style settings for files in the SQL language or an SQL dialect, returning null for
 * any other language.
 */
package com.intellij.sql.formatter

import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.FileCodeStyleProvider
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlLanguage

class SqlCodeStyleProvider : FileCodeStyleProvider {
  override fun getSettings(file: PsiFile): CodeStyleSettings? {
    val language = file.language
    if (language !is SqlLanguage && language !is SqlLanguageDialect) return null
    return findAppropriateCodeStyleSettings(file)
  }
}
