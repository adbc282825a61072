/*
 * Wraps a remote batch prepared statement used for data import and reports each step to the
 * connection's audit service. Construction registers the statement as opened under a mark whose
 * cancel only sets a volatile flag. Each addBatch checks that flag before starting, reports the
 * SQL, runs the batch through the mark and reports how many rows went in. Close reports closing
 * before it releases the remote statement.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.DGDepartment
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.remote.dbimport.BatchRecords
import com.intellij.database.remote.dbimport.ErrorRecord
import com.intellij.database.remote.jdbc.RemoteBatchPreparedStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import com.intellij.openapi.progress.ProcessCanceledException
import java.rmi.RemoteException
import java.sql.SQLException

class BatchInsertsStatement internal constructor(private val statement: RemoteBatchPreparedStatement, private val connection: DatabaseConnectionCore) : AutoCloseable {
  @Volatile
  private var cancelled = false
  /**
   * Identifies this statement to the audit service as system-issued data-import work; cancelling
   * it only sets the flag, which addBatch reads at its next call.
   */
  private val mark = object : SmartStatementMark.RunnableMark() {
    override val department: DatabaseDepartment
      get() = DGDepartment.DATA_IMPORT

    override val source: SmartStatementSource
      get() = SmartStatementSource.SYSTEM

    override fun cancel(): Boolean {
      cancelled = true
      return true
    }
  }

  init {
    connection.getAuditService().statementOpened(statement, mark)
  }

  @Throws(RemoteException::class, SQLException::class)
  fun addBatch(records: BatchRecords, sql: String): List<ErrorRecord> {
    if (cancelled) {
      throw ProcessCanceledException()
    }
    try {
      connection.getAuditService().beforeSimpleStatement(sql, mark)
      val errors = mark.run { statement.addBatch(records, sql) }
      // Lines minus error records, so 100 lines with 3 errors reports 97; a count of zero or less
      // skips updateCount.
      val inserted = records.getLinesCount() - errors.size
      if (inserted > 0) {
        connection.getAuditService().updateCount(inserted, mark)
      }
      return errors
    }
    finally {
      // Runs in finally, so afterStatement and resultsProcessed are reported even when the batch
      // throws.
      connection.getAuditService().afterStatement(mark)
      connection.getAuditService().resultsProcessed(mark)
    }
  }

  @Throws(RemoteException::class)
  fun getInsertedLinesCount(): Long {
    return statement.getInsertedLinesCount()
  }

  override fun close() {
    try {
      connection.getAuditService().beforeStatementClosing(statement, mark)
    }
    finally {
      // Runs in finally, so the remote statement is released even if the audit callback throws.
      JdbcNativeUtil.closeRemoteStatementSafe(statement)
    }
  }
}
