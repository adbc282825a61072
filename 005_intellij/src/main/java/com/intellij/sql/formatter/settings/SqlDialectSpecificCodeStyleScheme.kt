package com.intellij.sql.formatter.settings

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.sql.dialects.SqlLanguageDialect

/**
 * A predefined code style scheme that only one dialect offers (its code style provider lists it).
 */
interface SqlDialectSpecificCodeStyleScheme {
  fun getApplicableDialect(): SqlLanguageDialect
  fun getName(): String
  fun getDisplayName(): String
  fun isDefault(): Boolean
  fun getCodeStyleSettings(): CodeStyleSettings
}
