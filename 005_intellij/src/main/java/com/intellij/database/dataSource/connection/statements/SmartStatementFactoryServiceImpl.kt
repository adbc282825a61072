package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnectionCore

/**
 * The statement layer over an open connection: each statement runs on the connection's JDBC side and reports to the
 * connection's audit.
 */
class SmartStatementFactoryServiceImpl : SmartStatementFactoryService() {
  override fun poweredBy(connection: DatabaseConnectionCore): SmartStatementFactory = ConnectionStatements(connection)

  private class ConnectionStatements(private val connection: DatabaseConnectionCore) : SmartStatementFactory() {
    override fun simple(configuration: Configuration): SimpleSmartStatement =
      SimpleSmartStatement(connection, connection.auditService, configuration)

    override fun call(configuration: Configuration): CallableSmartStatement =
      CallableSmartStatement(connection, connection.auditService, configuration)

    override fun parameterized(configuration: Configuration): ParameterizedSmartStatement =
      ParameterizedSmartStatement(connection, connection.auditService, configuration)
  }
}
