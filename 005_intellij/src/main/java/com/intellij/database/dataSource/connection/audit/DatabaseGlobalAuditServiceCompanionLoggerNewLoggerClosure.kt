/*
 * A java.util.logging Logger, created with no resource bundle, that runs each record through
 * DatabaseGlobalAuditService.wrap with its project, data source and session before logging it
 * normally.
 */
package com.intellij.database.dataSource.connection.audit

import java.util.logging.LogRecord
import java.util.logging.Logger

class DatabaseGlobalAuditServiceCompanionLoggerNewLoggerClosure internal constructor(loggerName: String?, private val projectName: String?, private val dataSourceId: String, private val sessionId: String?) : Logger(
  loggerName, null) {
  override fun log(record: LogRecord) {
    val wrappedRecord = DatabaseGlobalAuditService.wrap(record, projectName, dataSourceId, sessionId)
    super.log(wrappedRecord)
  }
}
