/*
 * Connection hook for default Azure AD sign-in. It first applies the initial credentials to the
 * prototype connection and then tags the connection with the AD_DEFAULT authentication type.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseCredentialsAuthProvider

internal class MsAzureADDefaultAuthProvider : MsAzureAuthProviderBase() {
  override val id = "ms-azure-active-directory-default"
  override val displayName: String
    get() = DatabaseBundle.message("azure.active.directory.default")
  override val authType: MsAzureAuthType = MsAzureAuthType.AD_DEFAULT

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    // Credentials are applied before the authentication type is set. The method always returns
    // true.
    DatabaseCredentialsAuthProvider.applyInitialCredentials(proto, silent)
    setAuthentication(proto, authType)
    return true
  }
}
