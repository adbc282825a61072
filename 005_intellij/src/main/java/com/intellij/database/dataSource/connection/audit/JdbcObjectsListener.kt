package com.intellij.database.dataSource.connection.audit

import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.RemoteStatement

/**
 * Told when a statement of a connection opens or is about to close, and when one of its result sets does.
 */
interface JdbcObjectsListener {
  fun statementOpened(statement: RemoteStatement, mark: SmartStatementMark)

  fun beforeStatementClosing(statement: RemoteStatement, mark: SmartStatementMark)

  fun resultsOpened(resultSet: RemoteResultSet, mark: SmartStatementMark)

  fun beforeResultsClosing(resultSet: RemoteResultSet, mark: SmartStatementMark)
}
