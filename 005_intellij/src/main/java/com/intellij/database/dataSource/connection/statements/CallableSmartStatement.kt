/*
 * A one-shot smart statement for stored-procedure calls. Its input pairs a CallableStatementBasis
 * (SQL, escaping indexes, out parameters) with a parameter decoration. The inherited call
 * machinery gets the SQL, escape indexes, basis and decoration through the small accessor
 * overrides. reuse turns a basis into a ReusableCallableStatement with the same connection, audit
 * service and configuration.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.remote.jdbc.RemoteCloseable
import com.intellij.database.remote.jdbc.RemotePreparedStatement
import java.util.BitSet

class CallableSmartStatement internal constructor(connection: DatabaseConnectionCore, auditService: ListenerAuditService, configuration: Configuration) :
  JdbcBasedSmartStatement.Call<CallableStatementData>(connection, auditService, configuration), OneShotSmartStatement<CallableStatementData, CallableStatementBasis, ParameterizedStatementDecoration> {
  override val statementHolder = StatementHolder.OneShot<RemotePreparedStatement>(auditService, this)

  override fun reuse(input: CallableStatementBasis): ReusableSmartStatement<ParameterizedStatementDecoration> {
    return ReusableCallableStatement(input, connection, auditService, configuration)
  }

  /**
   * The audit service is told about the call before the inherited preparation runs, so the call is
   * recorded whatever that preparation returns.
   */
  override fun before(input: CallableStatementData, statement: RemotePreparedStatement): Either<StagedException, List<RemoteCloseable>> {
    auditService.beforeCallableStatement(input, this)
    return super.before(input, statement)
  }

  override fun extract(input: CallableStatementData): String {
    return input.basis.sql
  }

  override fun escapeIndexes(input: CallableStatementData): BitSet {
    return input.basis.escapingIndexes
  }

  override fun decoration(input: CallableStatementData): ParameterizedStatementDecoration {
    return input.decoration
  }

  override fun basis(input: CallableStatementData): CallableStatementBasis {
    return input.basis
  }
}
