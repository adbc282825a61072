/*
 * Provides PostgreSQL-family session helpers: detecting whether the current connection uses SSL,
 * turning JDBC type names into SQL type spellings with array suffixes, and changing the session
 * time zone. getSslState runs a one-row query about the current backend through the smart
 * statement service and maps the boolean it reads to a three-state value. The time zone manager is
 * a single shared object that issues a SET command on the given connection.
 */
package com.intellij.database.dialects.postgresbase

import com.intellij.database.Dbms
import com.intellij.database.console.ExecutionEnvironmentHelper
import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.statements.Configuration
import com.intellij.database.dataSource.connection.statements.OutParameter
import com.intellij.database.dataSource.connection.statements.ResultsProducer
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService
import com.intellij.database.dataSource.connection.statements.SmartStatementSource
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode
import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.util.ThreeState

open class PgBaseExecutionEnvironmentHelper : BaseExecutionEnvironmentHelper() {
  override fun getTimeZoneManager(): ExecutionEnvironmentHelper.TimeZoneManager = PgBaseTimeZoneManager
  override fun getSslState(connection: DatabaseConnectionCore): ThreeState? {
    // CockroachDB and versions below 9.5 skip the query and return null rather than UNSURE.
    if (connection.dbms != Dbms.COCKROACH && connection.version.isOrGreater(9, 5)) {
      val isSsl = SmartStatementFactoryService.getInstance().poweredBy(connection)
        .simple()
        .execute("select ssl from pg_stat_ssl where pid = pg_backend_pid()", StandardExecutionMode.QUERY,
                 // reads the first row's boolean, null when there is no row or result set
                 object : ResultsProducer.VoidReadyProcessor<Boolean?> {
                   override fun empty(): Boolean? = null

                   override fun results(resultSet: RemoteResultSet,
                                        subQueryIndex: Int,
                                        resultSetIndex: Int,
                                        referenceInfo: ResultsProducer.ReferenceInfo?,
                                        referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit): Boolean? {
                     // Only the first row is read; further rows are ignored.
                     val rs = if (resultSet.next()) resultSet else null
                     return rs?.getBoolean(1)
                   }

                   override fun parameterResults(parameters: List<OutParameter<*>>,
                                                 subQueryIndex: Int,
                                                 resultSetIndex: Int,
                                                 retriever: (OutParameter<*>) -> Any?): Boolean? = null

                   override fun updateCount(count: Int): Boolean? = null
                 })

      // Anything but a right value becomes null, which maps to UNSURE, just as a query with no row
      // does.
      val b = isSsl.rightOr(null) as Boolean?
      return if (b == true) ThreeState.YES else if (b == false) ThreeState.NO else ThreeState.UNSURE
    }
    return null
  }

  override fun jdbcTypeNameToSqlTypeName(typeName: String): String {
    // Each leading underscore counts as one array dimension: "_int4" trims to "int4", a length
    // difference of 1, giving "integer[]".
    val name = typeName.trimStart('_')
    return betterTypeName(name) + (0 until typeName.length - name.length).joinToString("") { "[]" }
  }

  /**
   * Only these three integer aliases are renamed; any other name passes through unchanged.
   */
  private fun betterTypeName(name: String) = when(name) {
    "int2" -> "smallint"
    "int4" -> "integer"
    "int8" -> "bigint"
    else -> name
  }

  private object PgBaseTimeZoneManager : ExecutionEnvironmentHelper.TimeZoneManager {
    override fun canChange(): Boolean = true

    override fun changeTimeZone(connection: DatabaseConnectionCore, timeZone: String) {
      val statement = SmartStatementFactoryService.getInstance().poweredBy(connection)
        .simple(Configuration.sourced(SmartStatementSource.SYSTEM)).barren().quiet()
      // Single quotes are doubled so the zone stays inside the SQL literal: "a'b" becomes set
      // timezone = 'a''b'.
      statement.execute("set timezone = '%s'".format(timeZone.replace("'", "''")))
    }
  }
}
