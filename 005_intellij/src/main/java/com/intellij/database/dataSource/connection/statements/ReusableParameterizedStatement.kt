/*
 * Executes one fixed parameterized basis many times, each time with another in-parameter
 * decoration, using a single reusable prepared statement held in statementHolder. Each addBatch
 * call fetches the statement for the input, runs completeStatement, appends a batch entry and
 * stores the basis SQL in batches. executeBatch then sends the held statement plus those stored
 * strings to the shared executeBatch helper. Because that call uses !! on the holder's statement,
 * it throws NullPointerException if the holder is empty. close audits the statement before closing
 * it.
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

class ReusableParameterizedStatement(private val basis: ParameterizedStatementBasis,
                                     connection: DatabaseConnectionCore,
                                     auditService: ListenerAuditService,
                                     configuration: Configuration) : JdbcBasedSmartStatement.Parameterized<ParameterizedStatementDecoration>(connection, auditService, configuration),
                                                                                    ReusableSmartStatement<ParameterizedStatementDecoration> {
  override val statementHolder: StatementHolder.Reusable<RemotePreparedStatement> = StatementHolder.Reusable()

  private val batches = BatchesContainer()

  override fun addBatch(input: ParameterizedStatementDecoration) {
    val statement = getCurrentStatement(input).tryGet().value
    // Parameters for this input must be set before addBatch, since the batch entry takes the
    // values set at that point.
    completeStatement(statement, input)
    statement.addBatch()
    batches.add(basis.sql)
  }

  override fun before(input: ParameterizedStatementDecoration, statement: RemotePreparedStatement): Either<StagedException, List<RemoteCloseable>> {
    // The audit event is raised ahead of the superclass preparation, carrying the basis and this
    // decoration.
    auditService.beforeParameterizedStatement(ParameterizedStatementData(basis, input), this)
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
      // Closing runs inside JdbcNativeUtil.performSafe; batches are still emptied afterwards.
      JdbcNativeUtil.performSafe { statement.close() }
    }
    batches.clear()
  }

  /**
   * The same SQL and escape bit set are returned for any input.
   */
  override fun extract(input: ParameterizedStatementDecoration): String = basis.sql

  override fun escapeIndexes(input: ParameterizedStatementDecoration): BitSet = basis.escapingIndexes

  override fun decoration(input: ParameterizedStatementDecoration) = input
}
