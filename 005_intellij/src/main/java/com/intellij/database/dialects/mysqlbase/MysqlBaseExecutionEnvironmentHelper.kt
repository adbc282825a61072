/*
 * Probes a MySQL-family connection for SSL and supplies a manager that changes the session time
 * zone. getSslState queries the ssl_version status variable through a simple smart statement and
 * reads the second column of the first row. It maps that value to a three-state answer. The shared
 * singleton time-zone manager always reports that it can change the zone, and it does so by
 * running a quiet, system-sourced SET statement.
 */
package com.intellij.database.dialects.mysqlbase

import com.intellij.database.console.ExecutionEnvironmentHelper
import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.statements.Configuration
import com.intellij.database.dataSource.connection.statements.ExecutionMode
import com.intellij.database.dataSource.connection.statements.OutParameter
import com.intellij.database.dataSource.connection.statements.ResultsProducer
import com.intellij.database.dataSource.connection.statements.SimpleSmartStatement
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService
import com.intellij.database.dataSource.connection.statements.SmartStatementSource
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode
import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.util.ThreeState

class MysqlBaseExecutionEnvironmentHelper : BaseExecutionEnvironmentHelper() {

  override fun getSslState(connection: DatabaseConnectionCore): ThreeState {
    val statement: SimpleSmartStatement = SmartStatementFactoryService.getInstance().poweredBy(connection).simple()
    val mode: ExecutionMode = StandardExecutionMode.QUERY
    // Only a result set yields a value, and only when it has a row. Out parameters, empty results
    // and update counts all give null.
    val result = statement.execute("show status like 'ssl_version'", mode, object : ResultsProducer.VoidReadyProcessor<String?> {
      override fun results(resultSet: RemoteResultSet, subQueryIndex: Int, resultSetIndex: Int, referenceInfo: ResultsProducer.ReferenceInfo?, referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit) =
        resultSet.takeIf(RemoteResultSet::next)?.getString(2)

      override fun parameterResults(parameters: List<OutParameter<*>>, subQueryIndex: Int, resultSetIndex: Int, retriever: (OutParameter<*>) -> Any?) = null
      override fun empty() = null
      override fun updateCount(count: Int) = null
    }).rightOr(null as String?)

    // A missing value gives UNSURE, a non-empty version string gives YES, and an empty string
    // gives NO.
    return if (result == null) ThreeState.UNSURE
    else if (result.isNotEmpty()) ThreeState.YES
    else ThreeState.NO
  }

  override fun getTimeZoneManager(): ExecutionEnvironmentHelper.TimeZoneManager {
    return MysqlBaseTimeZoneManager
  }

  object MysqlBaseTimeZoneManager : ExecutionEnvironmentHelper.TimeZoneManager {
    override fun canChange() = true
    override fun changeTimeZone(connection: DatabaseConnectionCore, timeZone: String) {
      // escape the value so it stays inside the string literal
      val escapedTimeZone = timeZone.replace("\\", "\\\\").replace("'", "''")
      SmartStatementFactoryService
        .getInstance()
        .poweredBy(connection)
        .simple(Configuration.sourced(SmartStatementSource.SYSTEM))
        .barren()
        .quiet()
        .execute(String.format("set session time_zone = '%s'", escapedTimeZone))
    }
  }
}
