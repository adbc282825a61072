package com.intellij.database.dataSource.connection

import com.intellij.database.dataSource.connection.audit.AuditService

/**
 * Whoever asked for a connection (a console, the introspector, an import); the events of the statements run for it
 * go to its audit as well.
 */
interface ConnectionRequestor {
  val auditService: AuditService
}
