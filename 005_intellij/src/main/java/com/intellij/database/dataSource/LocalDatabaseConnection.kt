package com.intellij.database.dataSource

import com.intellij.database.Dbms
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.console.ExecutionEnvironmentHelper
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AdvancedAuditService
import com.intellij.database.dataSource.connection.statements.Configuration
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService
import com.intellij.database.dataSource.connection.statements.SmartStatementSource
import com.intellij.database.remote.jdbc.RemoteConnection
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData
import com.intellij.database.remote.jdbc.RemoteDriver
import com.intellij.database.remote.jdbc.impl.LocalJdbcObjects
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project
import java.io.Serializable
import java.sql.Connection
import java.sql.DriverManager
import java.sql.SQLException
import java.util.Properties

/**
 * An open connection to a data source in this process, over the JDBC driver that its URL names. It is made after the
 * data source's auth provider and the registered interceptors have filled in the URL and the connection properties.
 */
class LocalDatabaseConnection private constructor(
  private val point: DatabaseConnectionPoint,
  private val jdbc: Connection,
  requestor: ConnectionRequestor,
  project: Project?,
) : DatabaseConnectionCore, AutoCloseable {
  private val remote: RemoteConnection = LocalJdbcObjects.wrap(jdbc)
  private val audit: AdvancedAuditService by lazy { AdvancedAuditService(this, requestor, project) }

  override fun getRemoteConnection(): RemoteConnection = remote

  override fun getRemoteMetaData(): RemoteDatabaseMetaData = LocalJdbcObjects.wrap(jdbc.metaData)

  override fun getConnectionPoint(): DatabaseConnectionPoint = point

  override fun getDbms(): Dbms = point.dbms

  override fun getVersion(): Version = Version.parse(jdbc.metaData.databaseProductVersion) ?: Version.ZERO

  override fun getDriverVersion(): Version? = Version.parse(jdbc.metaData.driverVersion)

  override fun getAuditService(): AdvancedAuditService = audit

  override fun close() {
    audit.close()
    jdbc.close()
  }

  private class Proto(
    override val project: Project,
    override val connectionPoint: DatabaseConnectionPoint,
    override var url: String,
    override val credentials: DatabaseCredentials,
  ) : ProtoConnection {
    // the environment of the connection's JDBC side: its driver's, then the data source's
    override val vmEnv: MutableMap<String, String> = HashMap(connectionPoint.databaseDriver?.getVmEnv().orEmpty() + connectionPoint.dataSource.vmEnv)
    override val connectionProperties: MutableMap<String, String> =
      connectionPoint.connectionProperties.stringPropertyNames().associateWithTo(HashMap()) { connectionPoint.connectionProperties.getProperty(it) }
    override val extraProperties: MutableMap<String, Serializable?> = HashMap()
    override val interceptorProperties: MutableMap<String, Any?> = HashMap()
    override val driver: RemoteDriver? get() = null
  }

  companion object {
    /** A connection by the first registered driver that takes the URL; null when none takes it. */
    private fun open(proto: Proto): Connection? {
      val properties = Properties().apply { putAll(proto.connectionProperties) }
      return DriverManager.drivers().toList().firstOrNull { it.acceptsURL(proto.url) }?.connect(proto.url, properties)
    }

    /**
     * Connects to the point's URL with the data source's driver (resolved from the registered drivers when not yet set,
     * its class loaded so that it takes the URL): its auth provider (or the data source's default one) and then every
     * registered interceptor fill in the connection (when no driver takes its URL, the interceptors' null-connection
     * handlers are asked); the driver's error, such as a refused password, is thrown as it comes.
     */
    @JvmStatic
    suspend fun connect(project: Project, point: DatabaseConnectionPoint, requestor: ConnectionRequestor): LocalDatabaseConnection {
      val dataSource = point.dataSource
      if (dataSource.databaseDriver == null) dataSource.modify { dataSource.resolveDriver() }
      (point.databaseDriver?.driverClass ?: point.driverClass)?.let { Class.forName(it) }
      val proto = Proto(project, point, point.url ?: throw IllegalArgumentException("No URL for ${point.name}"), DatabaseCredentials.instance)
      val provider = DatabaseAuthProvider.get(point.authProviderId) ?: DatabaseAuthProvider.getDefault(point.dataSource)
      provider.interceptConnection(proto, true)
      for (interceptor in DatabaseConnectionInterceptor.EP_NAME.extensionList) interceptor.interceptConnection(proto, true)
      // a driver that takes no URL gives no connection: the interceptors are asked, each attempt, until one handles it
      var jdbc = open(proto)
      var attempt = 0
      while (jdbc == null) {
        if (DatabaseConnectionInterceptor.EP_NAME.extensionList.none { it.handleNullConnection(proto, true, attempt) }) {
          throw SQLException("No suitable driver found for ${proto.url}", "08001")
        }
        attempt++
        jdbc = open(proto)
      }
      try {
        jdbc.autoCommit = point.isAutoCommit
        jdbc.isReadOnly = point.isReadOnly
        val connection = LocalDatabaseConnection(point, jdbc, requestor, project)
        DataSourceInfo.refreshDatabaseInfo(dataSource, connection)
        // the session runs in the data source's time zone, when it names one, as the environment helper of its DBMS sets it
        val timeZone = dataSource.timeZone
        val zones = ExecutionEnvironmentHelper.EP.forDbms(connection.dbms).timeZoneManager
        if (!timeZone.isNullOrBlank() && zones.canChange()) zones.changeTimeZone(connection, timeZone)
        // then its startup script, statement by statement as the script model of its SQL dialect splits it
        val script = point.initScript
        if (!script.isNullOrBlank()) {
          val statement = SmartStatementFactoryService.getInstance().poweredBy(connection).simple(Configuration.sourced(SmartStatementSource.SYSTEM)).barren()
          for (sql in DbSqlUtilCore.getQueries(script, project, DbSqlUtilCore.getLanguage(dataSource))) statement.execute(sql)
        }
        for (interceptor in DatabaseConnectionInterceptor.EP_NAME.extensionList) interceptor.handleConnected(connection, proto)
        return connection
      } catch (e: Throwable) {
        try { jdbc.close() } catch (c: Throwable) { e.addSuppressed(c) }
        throw e
      }
    }
  }
}
