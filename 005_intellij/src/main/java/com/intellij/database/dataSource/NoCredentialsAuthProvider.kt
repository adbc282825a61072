/*
 * Auth provider for connections that use no credentials. It applies at the default level, capped
 * by the requested level, and lets every connection attempt through without changes. Config
 * loading and saving fall back to the interface defaults. A companion helper checks a driver's
 * JDBC URL parsers to decide whether authentication is in play.
 */
package com.intellij.database.dataSource

import com.intellij.database.DatabaseBundle
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider.ApplicabilityLevel
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import com.intellij.database.dataSource.url.JdbcUrlParserUtil

class NoCredentialsAuthProvider : DatabaseAuthProvider {
  override val id: String
    get() = "no-auth"

  override val displayName: String
    get() = DatabaseBundle.message("database.auth.type.no.auth")

  override fun getApplicability(point: DatabaseConnectionPoint, level: ApplicabilityLevel): ApplicabilityLevel.Result {
    // clamp caps the DEFAULT result at the level being asked about.
    return ApplicabilityLevel.Result.DEFAULT.clamp(level)
  }

  /**
   * Accepts the connection unconditionally and leaves proto untouched.
   */
  override suspend fun interceptConnection(proto: ProtoConnection, silent: Boolean): Boolean {
    return true
  }

  override fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): Any? {
    return super.loadAuthConfig(point, credentials, external)
  }

  override fun saveAuthConfig(
    config: DatabaseConnectionConfig,
    credentials: DatabaseCredentials?,
    data: Any?,
    external: Boolean,
  ) {
    super.saveAuthConfig(config, credentials, data, external)
  }


  companion object {
    /**
     * Without a driver or parsers, returns required as passed. Otherwise any picks between "at
     * least one parser" and "every parser" having isAuthSupported equal to required. For example,
     * with parsers supporting auth [true, false] and required=true, any=true returns true but
     * any=false returns false.
     */
    fun isAuthRequired(dataSource: LocalDataSource, any: Boolean, required: Boolean): Boolean {
      val driver = dataSource.databaseDriver ?: return required
      val jdbcUrlParsers = driver.jdbcUrlParsers
      if (jdbcUrlParsers.isEmpty()) return required
      return when (any) {
        true -> jdbcUrlParsers.any { JdbcUrlParserUtil.isAuthSupported(it) == required }
        false -> jdbcUrlParsers.all { JdbcUrlParserUtil.isAuthSupported(it) == required }
      }
    }
  }
}
