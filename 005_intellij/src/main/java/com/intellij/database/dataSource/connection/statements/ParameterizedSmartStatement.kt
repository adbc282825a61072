/*
 * Runs a prepared statement described by ParameterizedStatementData. The SQL text and escaping
 * indexes come from its basis, and the decoration comes from the data itself; these overrides feed
 * both to the parent Parameterized class. Each execution notifies the audit service before the
 * parent's preparation runs. reuse turns a basis, or raw SQL wrapped in a StatementParameters
 * basis, into a ReusableParameterizedStatement that shares this connection, audit service and
 * configuration.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.remote.jdbc.RemoteCloseable
import com.intellij.database.remote.jdbc.RemotePreparedStatement

/**
 * One-shot [SmartStatement] over a [RemotePreparedStatement] which can also
 * be turned into a [ReusableSmartStatement]
 */
class ParameterizedSmartStatement(
  connection: DatabaseConnectionCore,
  auditService: ListenerAuditService,
  configuration: Configuration
) : JdbcBasedSmartStatement.Parameterized<ParameterizedStatementData>(connection, auditService, configuration),
  OneShotSmartStatement<ParameterizedStatementData, ParameterizedStatementBasis, ParameterizedStatementDecoration> {

  /**
   * The reusable statement built by reuse is constructed without this holder.
   */
  override val statementHolder = StatementHolder.OneShot<RemotePreparedStatement>(auditService, this)

  override fun extract(input: ParameterizedStatementData) = input.basis.sql

  override fun before(input: ParameterizedStatementData,
                      statement: RemotePreparedStatement): Either<StagedException, List<RemoteCloseable>> {
    // The audit call comes before super.before, so listeners see the input even when the parent's
    // preparation returns a StagedException.
    auditService.beforeParameterizedStatement(input, this)
    return super.before(input, statement)
  }

  override fun escapeIndexes(input: ParameterizedStatementData) = input.basis.escapingIndexes

  override fun decoration(input: ParameterizedStatementData) = input.decoration

  /**
   * Statement can be reused any number of time by setting parameters
   */
  override fun reuse(input: ParameterizedStatementBasis): ReusableSmartStatement<ParameterizedStatementDecoration> =
    ReusableParameterizedStatement(input, this.connection, auditService, configuration)

  /**
   * Builds the basis from plain SQL text and reuses it
   */
  fun reuse(input: String) = reuse(StatementParameters().asBasis(input))

}
