/*
 * Audits one database connection by fanning its events out to two kinds of sink. Lifecycle,
 * message and statement events go to a composite of the requestor's audit service and the global
 * audit service for this project and connection. The opening and closing of statements and result
 * sets go to the global service and a warnings listener instead. Construction reports connected,
 * and close reports disconnected before closing the listener and the global service.
 */
package com.intellij.database.dataSource.connection.audit

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.statements.CallableStatementData
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementData
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.util.DbImplUtilCore
import com.intellij.openapi.project.Project

class AdvancedAuditService(
  connection: DatabaseConnectionCore,
  requestor: ConnectionRequestor,
  val project: Project?
) : ListenerAuditService, AutoCloseable {
  /**
   * Receives this service while construction is still under way, before auditService has been
   * assigned.
   */
  internal val warningsListener: JdbcWarningsListener = JdbcWarningsListener.listenFor(connection, this)
  private val globalService = DatabaseGlobalAuditService.get(project, connection)

  /**
   * Object events reach the global service first, then the warnings listener, in list order.
   */
  private val objectsListeners = listOf<JdbcObjectsListener>(globalService, warningsListener)

  /**
   * Audit events reach the requestor's service and the global service; the warnings listener gets
   * only object events from this class.
   */
  private val auditService = AuditService.compose(
    requestor.auditService,
    globalService
  )

  /**
   * Kotlin runs initializers in declaration order, so this block must stay after auditService;
   * placed earlier, connected would run on an unassigned field.
   */
  init {
    connected()
  }

  override fun connected() = auditService.connected()
  override fun disconnected() = auditService.disconnected()
  override fun updateCount(count: Int, mark: SmartStatementMark) = auditService.updateCount(count, mark)
  override fun error(error: Throwable, mark: SmartStatementMark) = auditService.error(error, mark)
  override fun warning(warning: Throwable, mark: SmartStatementMark) = auditService.warning(warning, mark)
  override fun message(message: String, mark: SmartStatementMark) = auditService.message(message, mark)
  override fun error(error: Throwable) = auditService.error(error)
  override fun warning(warning: Throwable) = auditService.warning(warning)
  override fun message(message: String) = auditService.message(message)
  override fun beforeSimpleStatement(sql: String, mark: SmartStatementMark) = auditService.beforeSimpleStatement(sql, mark)
  override fun beforeParameterizedStatement(data: ParameterizedStatementData, mark: SmartStatementMark) = auditService.beforeParameterizedStatement(data, mark)
  override fun beforeCallableStatement(data: CallableStatementData, mark: SmartStatementMark) = auditService.beforeCallableStatement(data, mark)
  override fun resultsProcessed(mark: SmartStatementMark) = auditService.resultsProcessed(mark)
  override fun afterStatement(mark: SmartStatementMark) = auditService.afterStatement(mark)

  override fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark) {
    objectsListeners.forEach { it.beforeStatementClosing(statement, mark) }
  }

  override fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark) {
    objectsListeners.forEach { it.statementOpened(statement, mark) }
  }

  override fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    objectsListeners.forEach { it.resultsOpened(resultSet, mark) }
  }

  override fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark) {
    objectsListeners.forEach { it.beforeResultsClosing(resultSet, mark) }
  }

  /**
   * The nested finally blocks still close the listener if disconnected throws, and still close the
   * global service if closing the listener throws.
   */
  override fun close() {
    try {
      disconnected()
    }
    finally {
      try {
        DbImplUtilCore.closeSafe(warningsListener)
      }
      finally {
        DbImplUtilCore.closeSafe(globalService)
      }
    }
  }
}
