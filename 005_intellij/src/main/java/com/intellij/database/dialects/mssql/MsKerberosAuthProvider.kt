/*
 * Provides Kerberos authentication for SQL Server-like databases, except for drivers where
 * MsUtils.isJbMsDriver is true. At connect time it sets flags that differ by driver and then
 * applies the normal stored credentials. Loading and saving settings is delegated to
 * DatabaseCredentialsAuthProvider's user/password handling. The settings widget shows user and
 * password fields only for data sources that are not jTDS.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseConnectionConfig
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.DatabaseCredentialsAuthProvider
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.openapi.project.Project
import com.intellij.util.ObjectUtils

class MsKerberosAuthProvider : DatabaseAuthProvider {

  override val id: String get() = ID

  override val displayName: String get() = DatabaseBundle.message("kerberos")

  @Suppress("UsePropertyAccessSyntax")
  override fun getApplicability(point: DatabaseConnectionPoint, level: DatabaseAuthProvider.ApplicabilityLevel): DatabaseAuthProvider.ApplicabilityLevel.Result {
    // Rejected when the DBMS is not in MSSQL_LIKE or the driver matches isJbMsDriver; otherwise
    // the DEFAULT result is clamped to the requested level.
    return if (!point.dbms.`in`(Dbms.MSSQL_LIKE) || MsUtils.isJbMsDriver(point.databaseDriver)) DatabaseAuthProvider.ApplicabilityLevel.Result.NOT_APPLICABLE
    else DatabaseAuthProvider.ApplicabilityLevel.Result.DEFAULT.clamp(level)
  }

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    // jTDS takes a single USEKERBEROS flag, while other drivers need both integratedSecurity and
    // the JavaKerberos authentication scheme.
    if (MsUtils.isJTds(proto.connectionPoint.getDataSource())) {
      proto.connectionProperties.put("USEKERBEROS", "true")
    }
    else {
      proto.connectionProperties.put("integratedSecurity", "true")
      proto.connectionProperties.put("authenticationScheme", "JavaKerberos")
    }
    // The credentials are applied after the Kerberos properties, so both end up on the same proto
    // connection.
    DatabaseCredentialsAuthProvider.applyInitialCredentials(proto, silent)
    return true
  }

  override fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): Any? {
    return DatabaseCredentialsAuthProvider.loadCredentialsConfig(point, credentials, external)
  }

  override fun saveAuthConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: Any?, external: Boolean) {
    // Data that is not UserPassCredentials is passed on as null.
    DatabaseCredentialsAuthProvider.saveCredentialsConfig(config, credentials, ObjectUtils.tryCast(data, DatabaseCredentialsAuthProvider.UserPassCredentials::class.java), external)
  }

  override fun AuthWidgetBuilder.configureWidget(project: Project?,
                                                 credentials: DatabaseCredentials,
                                                 config: DatabaseConnectionConfig) {
    // jTDS data sources get no input fields at all in this widget.
    if (!MsUtils.isJTds(config.dataSource)) {
      addUserField()
      addPasswordField()
    }
  }

  companion object {
    const val ID: String = "ms-kerberos"
  }
}
