/*
 * Offers Windows integrated authentication for SQL Server–like data sources. Applicability is
 * reported only on Windows for dbms values in MSSQL_LIKE, and is then capped by the requested
 * level. When a connection is intercepted, a Microsoft data source whose auth provider id is
 * "ms-sso" gets integrated security switched on and credentials applied as null, and the method
 * returns true. Any other data source returns false and is left untouched.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.DatabaseCredentialsAuthProvider
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.remote.jdbc.helpers.JdbcSettings
import com.intellij.openapi.util.SystemInfo

class MsSsoAuthProvider : DatabaseAuthProvider {
  override val id: String
    get() = ID

  override val displayName: String
    get() = DatabaseBundle.message("database.auth.type.windows")

  override fun getApplicability(point: DatabaseConnectionPoint, level: DatabaseAuthProvider.ApplicabilityLevel): DatabaseAuthProvider.ApplicabilityLevel.Result {
    // The DEFAULT result is clamped to the requested level, so it never exceeds what the caller
    // asked for.
    return if (SystemInfo.isWindows && point.getDbms().`in`(Dbms.MSSQL_LIKE)) DatabaseAuthProvider.ApplicabilityLevel.Result.DEFAULT.clamp(level)
    else DatabaseAuthProvider.ApplicabilityLevel.Result.NOT_APPLICABLE
  }

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    val ds: LocalDataSource = proto.connectionPoint.getDataSource()
    if (!isMsSso(ds)) return false
    JdbcSettings.INTEGRATED_SECURITY.put(proto.extraProperties, true)
    // Null credentials are applied because the login is taken from the Windows session through
    // integrated security, not from a stored user and password.
    DatabaseCredentialsAuthProvider.applyCredentials(proto, null, false)
    return true
  }

  protected fun isMsSso(ds: LocalDataSource): Boolean {
    // The check compares against the same string that ID holds, so only data sources configured
    // for this provider are intercepted.
    return ds.getDbms().isMicrosoft() && "ms-sso" == ds.getAuthProviderId()
  }

  companion object {
    const val ID: String = "ms-sso"
  }
}
