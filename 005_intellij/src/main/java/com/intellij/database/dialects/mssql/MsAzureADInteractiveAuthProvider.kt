/*
 * Azure AD interactive sign-in for MS or JB MS drivers. getApplicability declines other drivers
 * and otherwise returns DEFAULT clamped to the requested level. When a connection is intercepted,
 * initial credentials are applied first and then the AD_INTERACTIVE authentication type is set.
 * The settings widget gets only a user field from this provider.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.DatabaseBundle
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseConnectionConfig
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.DatabaseCredentialsAuthProvider
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.openapi.project.Project

internal class MsAzureADInteractiveAuthProvider : MsAzureAuthProviderBase() {
  override val id: String = ID
  override val displayName: String
    get() = DatabaseBundle.message("azure.active.directory.interactive")
  override val authType: MsAzureAuthType = MsAzureAuthType.AD_INTERACTIVE

  override fun getApplicability(point: DatabaseConnectionPoint,
                                level: DatabaseAuthProvider.ApplicabilityLevel): DatabaseAuthProvider.ApplicabilityLevel.Result {
    val driver = point.databaseDriver
    // Both driver checks must fail for NOT_APPLICABLE; if either one matches, the provider stays
    // available.
    if (!MsUtils.isMs(driver) && !MsUtils.isJbMsDriver(driver)) {
      return DatabaseAuthProvider.ApplicabilityLevel.Result.NOT_APPLICABLE
    }
    return DatabaseAuthProvider.ApplicabilityLevel.Result.DEFAULT.clamp(level)
  }

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    // Same order as the default provider: credentials first, then the authentication type. The
    // result is always true.
    DatabaseCredentialsAuthProvider.applyInitialCredentials(proto, silent)
    setAuthentication(proto, authType)
    return true
  }

  /**
   * Only addUserField is called, so this builder is given a user field and no other inputs.
   */
  override fun AuthWidgetBuilder.configureWidget(project: Project?, credentials: DatabaseCredentials, config: DatabaseConnectionConfig) {
    addUserField()
  }

  companion object {
    const val ID = "ms-azure-active-directory-interactive"
  }
}
