/*
 * Wraps the given expression text in a select over Firebird's single-row rdb$database system
 * table, so the statement yields exactly one row.
 */
package com.intellij.database.dialects.generic.execution

import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper
import com.intellij.sql.psi.SqlElement

internal class FirebirdExecutionEnvironmentHelper: BaseExecutionEnvironmentHelper() {
  override fun generateSelectStatement(text: String, sqlElement: SqlElement): String = "select $text from rdb\$database"
}
