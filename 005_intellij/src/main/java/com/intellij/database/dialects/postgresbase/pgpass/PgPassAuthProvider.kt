/*
 * Authenticates Postgres connections with a password read from a pgpass file. The file's path
 * comes from PGPASSFILE in the connection's VM environment, then from the process environment,
 * then from a platform default. Parsed files are cached by absolute path in a soft-value map and
 * parsed again when the file's modification time differs from the stored stamp. On interception,
 * host, port, database and user are taken from the JDBC URL and connection settings and matched
 * against the file, and the matching entry's password is applied. The only config the provider
 * stores is the user name.
 */
package com.intellij.database.dialects.postgresbase.pgpass

import com.intellij.credentialStore.Credentials
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseConnectionConfig
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.DatabaseCredentialsAuthProvider
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.database.dataSource.url.JdbcUrlParserUtil
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.EnvironmentUtil
import com.intellij.util.containers.ConcurrentFactoryMap
import com.intellij.util.containers.ContainerUtil
import java.io.File
import java.util.concurrent.ConcurrentMap
import org.jetbrains.jps.model.serialization.PathMacroUtil

class PgPassAuthProvider : DatabaseAuthProvider {
  /**
   * The factory parses a path on its first get. Because values are held softly, a parsed file
   * dropped by the JVM is parsed again on the next get.
   */
  private val cache: ConcurrentMap<String, PgPassFile?> =
    ConcurrentFactoryMap.create<String, PgPassFile?>({ path: String -> PgPassFile.parse(File(path)) },
                                                     { ContainerUtil.createConcurrentSoftValueMap() })

  /**
   * Always returns true. Any lookup failure in getCredentials surfaces as a RuntimeException
   * rather than a false result.
   */
  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    DatabaseCredentialsAuthProvider.applyCredentials(proto, getCredentials(proto), false)
    return true
  }

  override val id: String get() = "pgpass"

  /**
   * Non-Postgres points are never applicable. At DEFAULT level the provider claims the default
   * only when the pgpass file exists.
   */
  override fun getApplicability(point: DatabaseConnectionPoint, level: DatabaseAuthProvider.ApplicabilityLevel): DatabaseAuthProvider.ApplicabilityLevel.Result {
    if (!point.dbms.isPostgres) return DatabaseAuthProvider.ApplicabilityLevel.Result.NOT_APPLICABLE
    if (level == DatabaseAuthProvider.ApplicabilityLevel.DEFAULT) {
      // The data source's VM env is added after the driver's, so its PGPASSFILE overrides the
      // driver's value.
      val hasPgPass = File(getLocation(point.databaseDriver?.getVmEnv().orEmpty() + point.dataSource.vmEnv)).exists()
      if (hasPgPass) return DatabaseAuthProvider.ApplicabilityLevel.Result.DEFAULT
    }
    return DatabaseAuthProvider.ApplicabilityLevel.Result.APPLICABLE
  }


  @get:NlsSafe
  override val displayName: String
    get() = "pgpass"

  /**
   * External configs store nothing. Otherwise the config is the username, turned into null when it
   * is empty.
   */
  override fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): Any? {
    if (external) return null
    return StringUtil.nullize(LocalDataSource.getUsername(point))
  }

  override fun saveAuthConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: Any?, external: Boolean) {
    if (external) return
    LocalDataSource.setUsername(config, data as? String)
  }

  override fun AuthWidgetBuilder.configureWidget(
    project: Project?,
    credentials: DatabaseCredentials,
    config: DatabaseConnectionConfig
  ) {
    addUserField()
  }

  /**
   * Removing the entry and then getting it again forces a fresh parse. A null result skips the
   * stamp check.
   */
  private fun getFile(path: String): PgPassFile? {
    val absolutePath = PathManager.getAbsolutePath(path)
    val res = cache.get(absolutePath)
    // re-parse when the file was modified after it was cached
    if (res != null && res.stamp != File(absolutePath).lastModified()) {
      cache.remove(absolutePath)
      return cache.get(absolutePath)
    }
    return res
  }

  private fun getLocation(vmEnv: Map<String, String>?): String {
    // The connection's VM env takes precedence over the process environment.
    val s1 = vmEnv?.get("PGPASSFILE")
    if (s1 != null) return s1
    val s = EnvironmentUtil.getValue("PGPASSFILE")
    if (s != null) return s
    return if (SystemInfo.isWindows)
      EnvironmentUtil.getValue("APPDATA") + "\\postgresql\\pgpass.conf"
    else
      PathMacroUtil.getUserHomePath() + "/.pgpass"
  }

  private fun getCredentials(proto: DatabaseConnectionInterceptor.ProtoConnection): Credentials {
    val path = getLocation(proto.vmEnv)
    val file = getFile(path) ?: throw RuntimeException("No pgpass file at `$path`")
    // Host and port must be present in the URL, and the database defaults to postgres when absent.
    val parser = JdbcUrlParserUtil.parsed(proto.connectionPoint, proto.url) ?: throw RuntimeException("Unable to parse `${proto.url}`")
    val host = parser.getParameter("host") ?: throw RuntimeException("Host not found in `${proto.url}`")
    val port = parser.getParameter("port") ?: throw RuntimeException("Port not found in `${proto.url}`")
    val db = parser.getParameter("database") ?: "postgres"
    // The user comes from the stored credentials first, then from the URL's user parameter when it
    // is non-empty, and last from the data source username.
    val user = DatabaseCredentialsAuthProvider.getUser(proto) ?: StringUtil.nullize(parser.getParameter("user")) ?: proto.connectionPoint.dataSource.username
    // When no entry matches, the connection fails with both the URL and the pgpass path in the
    // message.
    val entry = file.entry(host, port, db, user) ?: throw RuntimeException("No matching entry for `${proto.url}` found in `$path`")
    return Credentials(user, entry.pass)
  }

  companion object {
    /**
     * Holds the same string that id and displayName return.
     */
    const val ID: String = "pgpass"
  }
}
