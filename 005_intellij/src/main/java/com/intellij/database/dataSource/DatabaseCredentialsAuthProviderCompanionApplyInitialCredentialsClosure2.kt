/*
 * Gets a credentials value on the IO dispatcher, then applies it to the prototype connection.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsClosure2(
  private val proto: ProtoConnection,
  private val point: DatabaseConnectionPoint,
) : suspend () -> Boolean {
  override suspend fun invoke(): Boolean {
    val c = withContext(Dispatchers.IO, DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsCClosure2x1(proto, point))
    DatabaseCredentialsAuthProvider.applyCredentials(proto, c, false)
    // True when nothing was obtained or it has no password; for example, c = null returns true.
    return c?.password == null
  }
}
