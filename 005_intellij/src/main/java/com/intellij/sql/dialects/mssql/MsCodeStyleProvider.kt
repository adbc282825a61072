/*
 * Registers MS SQL Server code style settings through the shared dialect provider base, passing
 * the dialect, the settings class and a label, and adds one predefined scheme.
 */
package com.intellij.sql.dialects.mssql

import com.intellij.sql.dialects.base.BaseSqlDialectCodeStyleProvider
import com.intellij.sql.dialects.mssql.formatter.MsCodeStyleSettings
import com.intellij.sql.dialects.mssql.formatter.MsVsSqlCodeStyleScheme
import com.intellij.sql.formatter.settings.SqlDialectSpecificCodeStyleScheme

class MsCodeStyleProvider : BaseSqlDialectCodeStyleProvider<MsCodeStyleSettings>(
  MsDialect.INSTANCE,
  MsCodeStyleSettings::class.java,
  "MS SQL Server, MS Azure"
) {

  /**
   * The scheme is a singleton object, so every call returns a list holding that same instance.
   */
  override fun getDialectSpecificPredefinedStyleSchemes(): List<SqlDialectSpecificCodeStyleScheme> = listOf(MsVsSqlCodeStyleScheme)
}
