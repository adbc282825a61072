package com.intellij.database.dialects.mssql

import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseConnectionConfig
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.DatabaseCredentialsAuthProvider
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.openapi.project.Project

/** The Azure Active Directory sign-ins of SQL Server's drivers, each by the driver's `authentication` property. */
internal enum class MsAzureAuthType(val authentication: String) {
  AD_DEFAULT("ActiveDirectoryDefault"),
  AD_INTEGRATED("ActiveDirectoryIntegrated"),
  AD_INTERACTIVE("ActiveDirectoryInteractive"),
}

/**
 * An Azure Active Directory sign-in: the driver signs in the way [authType] names, with the user and password kept
 * as the user-and-password provider keeps them.
 */
internal abstract class MsAzureAuthProviderBase : DatabaseAuthProvider {
  abstract val authType: MsAzureAuthType

  /** Offered for Microsoft's driver. */
  override fun getApplicability(point: DatabaseConnectionPoint,
                                level: DatabaseAuthProvider.ApplicabilityLevel): DatabaseAuthProvider.ApplicabilityLevel.Result =
    if (MsUtils.isMs(point.databaseDriver)) DatabaseAuthProvider.ApplicabilityLevel.Result.DEFAULT.clamp(level)
    else DatabaseAuthProvider.ApplicabilityLevel.Result.NOT_APPLICABLE

  override fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): Any? =
    DatabaseCredentialsAuthProvider.loadCredentialsConfig(point, credentials, external)

  override fun saveAuthConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: Any?, external: Boolean) {
    DatabaseCredentialsAuthProvider.saveCredentialsConfig(config, credentials, data as? DatabaseCredentialsAuthProvider.UserPassCredentials, external)
  }

  override fun AuthWidgetBuilder.configureWidget(project: Project?, credentials: DatabaseCredentials, config: DatabaseConnectionConfig) {
    addUserField()
    addPasswordField()
  }

  /** The driver signs in the way [type] names. */
  protected fun setAuthentication(proto: DatabaseConnectionInterceptor.ProtoConnection, type: MsAzureAuthType) {
    proto.connectionProperties["authentication"] = type.authentication
  }
}
