/*
 * Runs plain SQL text through a one-shot statement and, through reuse(), through a reusable
 * statement that accumulates SQL into a batch. Both kinds notify the audit service with the SQL
 * before handing the work to the inherited preparation step. A Reusable shares the connection,
 * audit service and configuration it was built with, but keeps its own statement holder and
 * BatchesContainer. Its addBatch feeds both the JDBC statement and the container, executeBatch
 * hands both to the shared helper, and close audits and closes the statement before clearing the
 * container.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.dataSource.connection.tryGet
import com.intellij.database.remote.jdbc.RemoteCloseable
import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil

class SimpleSmartStatement(connection: DatabaseConnectionCore, auditService: ListenerAuditService, configuration: Configuration)
  : JdbcBasedSmartStatement.Simple(connection, auditService, configuration),
    OneShotSmartStatement<String, Unit, String> {
  /**
   * The one-shot holder is given this statement, while the Reusable holder below is built without
   * arguments.
   */
  override val statementHolder = StatementHolder.OneShot<RemoteStatement>(auditService, this)

  /**
   * Each call creates a new Reusable, so no statement or batch list is shared between calls.
   */
  fun reuse(): ReusableSmartStatement<String> = Reusable(connection, auditService, configuration)

  /**
   * The audit call comes before super.before, so listeners see the SQL even when preparation
   * returns a left error.
   */
  override fun before(input: String, statement: RemoteStatement): Either<StagedException, List<RemoteCloseable>> {
    auditService.beforeSimpleStatement(input, this)
    return super.before(input, statement)
  }

  /**
   * The Unit input carries nothing; this only delegates to reuse().
   */
  override fun reuse(input: Unit): ReusableSmartStatement<String> = reuse()

  private class Reusable(
    connection: DatabaseConnectionCore,
    auditService: ListenerAuditService,
    configuration: Configuration,
  ) : JdbcBasedSmartStatement.Simple(connection, auditService, configuration),
      ReusableSmartStatement<String> {
    override val statementHolder = StatementHolder.Reusable<RemoteStatement>()

    override fun addBatch(input: String) {
      // The SQL is recorded in batches only after the statement accepted it, so if addBatch throws
      // the container stays unchanged.
      getCurrentStatement(input).tryGet().value.addBatch(input)
      batches.add(input)
    }

    override fun before(input: String, statement: RemoteStatement): Either<StagedException, List<RemoteCloseable>> {
      auditService.beforeSimpleStatement(input, this)
      return super.before(input, statement)
    }

    // Collects the SQL of the pending batch; the batch helper audits its sql, and both
    // executeBatch and close clear it.
    private val batches = BatchesContainer()

    override fun executeBatch(): Either<StagedException, ClosableResultsProducer> {
      // The `!!` throws NullPointerException when the holder has no statement yet.
      return executeBatch(statementHolder.statement!!, connection, this, batches)
    }

    override fun close() {
      // Nothing is audited or closed when no statement was ever created.
      statementHolder.statement?.let { statement ->
        auditService.beforeStatementClosing(statement, this)
        JdbcNativeUtil.performSafe(statement::close)
      }
      // The batch list is cleared whether or not a statement existed.
      batches.clear()
    }
  }
}
