/*
 * Azure AD integrated sign-in, offered only when the data source uses an MS or JB MS driver. When
 * intercepting, it only sets the AD_INTEGRATED authentication type and, unlike the default
 * provider, applies no initial credentials.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint

internal class MsAzureADIntegratedAuthProvider : MsAzureAuthProviderBase() {
  override val id = ID
  override val displayName: String
    get() = DatabaseBundle.message("azure.active.directory.integrated")
  override val authType: MsAzureAuthType = MsAzureAuthType.AD_INTEGRATED

  override fun getApplicability(point: DatabaseConnectionPoint,
                                level: DatabaseAuthProvider.ApplicabilityLevel): DatabaseAuthProvider.ApplicabilityLevel.Result {
    val driver = point.databaseDriver
    // The provider is unavailable only when the driver passes neither check.
    if (!MsUtils.isMs(driver) && !MsUtils.isJbMsDriver(driver)) {
      return DatabaseAuthProvider.ApplicabilityLevel.Result.NOT_APPLICABLE
    }
    // Applicable drivers get DEFAULT, limited by clamp to the requested level.
    return DatabaseAuthProvider.ApplicabilityLevel.Result.DEFAULT.clamp(level)
  }

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    // No credentials are applied here, only the authentication type, and the result is always
    // true.
    setAuthentication(proto, authType)
    return true
  }

  companion object {
    const val ID = "ms-azure-active-directory-integrated"
  }
}
