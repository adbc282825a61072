/*
 * Sends an optional throwable to one of two ask paths: null goes to askNoCredentials, and non-null
 * goes to askCredentialsWhenFailed.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection

internal class DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsClosure3(
  private val proto: ProtoConnection,
) : suspend (Throwable?) -> Boolean {
  override suspend fun invoke(e: Throwable?): Boolean {
    if (e == null) DatabaseCredentialsAuthProvider.askNoCredentials(proto)
    else DatabaseCredentialsAuthProvider.askCredentialsWhenFailed(proto, e.message, e, false)
    // Returns false on both branches.
    return false
  }
}
