/*
 * Runs one fixed callable basis repeatedly with different in-parameter decorations through a
 * single reusable prepared statement kept in its holder. addBatch gets the current statement for
 * an input, applies completeStatement, adds a batch entry and records the basis SQL in batches.
 * executeBatch passes the held statement and those records to the shared executeBatch helper. That
 * helper call asserts with !! that the holder has a statement, so addBatch must come first.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.tryGet
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.remote.jdbc.RemoteCloseable
import com.intellij.database.remote.jdbc.RemotePreparedStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil

import java.util.BitSet

class ReusableCallableStatement(private val basis: CallableStatementBasis,
                                connection: DatabaseConnectionCore,
                                auditService: ListenerAuditService,
                                configuration: Configuration) :
  JdbcBasedSmartStatement.Call<ParameterizedStatementDecoration>(connection, auditService, configuration), ReusableSmartStatement<ParameterizedStatementDecoration> {
  override val statementHolder: StatementHolder.Reusable<RemotePreparedStatement> = StatementHolder.Reusable()

  private val batches = BatchesContainer()

  override fun addBatch(input: ParameterizedStatementDecoration) {
    val statement = getCurrentStatement(input).tryGet().value
    // Completing before addBatch matters because, as with JDBC addBatch, the entry captures
    // whatever parameters are set at that moment.
    completeStatement(statement, input)
    statement.addBatch()
    // Recording one SQL string per entry keeps batches in step with the statement's batch.
    batches.add(basis.sql)
  }

  override fun before(input: ParameterizedStatementDecoration, statement: RemotePreparedStatement): Either<StagedException, List<RemoteCloseable>> {
    // Listeners see the basis with this input before the superclass prepares the statement.
    auditService.beforeCallableStatement(CallableStatementData(basis, input), this)
    return super.before(input, statement)
  }

  override fun executeBatch(): Either<StagedException, ClosableResultsProducer> {
    val statement = statementHolder.statement
    return executeBatch(statement!!, connection, this, batches)
  }

  override fun close() {
    val statement = statementHolder.statement
    if (statement != null) {
      auditService.beforeStatementClosing(statement, this)
      JdbcNativeUtil.performSafe { statement.close() }
    }
    // Cleared even when no statement was ever created, so a later batch starts empty.
    batches.clear()
  }

  /**
   * Input is ignored: every decoration shares the basis SQL and escape set.
   */
  override fun extract(input: ParameterizedStatementDecoration): String = basis.sql

  override fun escapeIndexes(input: ParameterizedStatementDecoration): BitSet = basis.escapingIndexes

  override fun basis(input: ParameterizedStatementDecoration): CallableStatementBasis = basis

  override fun decoration(input: ParameterizedStatementDecoration) = input
}
