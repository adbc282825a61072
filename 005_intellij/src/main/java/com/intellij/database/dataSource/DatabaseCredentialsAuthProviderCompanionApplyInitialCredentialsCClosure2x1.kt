/*
 * Suspend function object that reads the stored credentials for the captured connection point,
 * using the pending connection's DatabaseCredentials; it keeps no state beyond those two values.
 */
package com.intellij.database.dataSource

import com.intellij.credentialStore.Credentials
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import kotlinx.coroutines.CoroutineScope

internal class DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsCClosure2x1(
  private val proto: ProtoConnection,
  private val point: DatabaseConnectionPoint
) : suspend (CoroutineScope) -> Credentials? {

  override suspend fun invoke(scope: CoroutineScope): Credentials? {
    val us = proto.credentials
    return us.getCredentials(point)
  }
}
