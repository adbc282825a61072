/*
 * Picks the ask path from the throwable: without one it asks for missing credentials, with one it
 * forwards its message and the throwable.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection

internal class DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsClosure7(
  private val proto: ProtoConnection,
) : suspend (Throwable?) -> Boolean {
  override suspend fun invoke(e: Throwable?): Boolean {
    if (e == null) {
      DatabaseCredentialsAuthProvider.askNoCredentials(proto)
    }
    else {
      DatabaseCredentialsAuthProvider.askCredentialsWhenFailed(proto, e.message, e, false)
    }
    // Both branches end here with false.
    return false
  }
}
