package com.intellij.sql.dialects.postgres.dataFlow

import com.intellij.sql.dataFlow.SqlErrorSpecHelper
import com.intellij.sql.dataFlow.SqlErrorSpecInfo
import com.intellij.sql.dataFlow.SqlStateInfo

/**
 * PL/pgSQL's error conditions: a query that finds no row raises NO_DATA_FOUND, SQLSTATE P0002.
 */
object PgErrorSpecHelper : SqlErrorSpecHelper() {
  override fun getNotFoundErrorSpec(): SqlErrorSpecInfo = SqlErrorSpecInfo(SqlStateInfo.Specific("P0002"), "NO_DATA_FOUND")
}
