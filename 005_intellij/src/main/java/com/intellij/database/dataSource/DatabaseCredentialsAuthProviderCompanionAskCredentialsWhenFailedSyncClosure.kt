/*
 * Wraps a later call to DatabaseCredentialsAuthProvider.askCredentialsWhenFailed in a suspending
 * function object that takes a CoroutineScope.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import kotlinx.coroutines.CoroutineScope

internal class DatabaseCredentialsAuthProviderCompanionAskCredentialsWhenFailedSyncClosure(
  private val proto: ProtoConnection,
  private val message: String?,
  private val error: Throwable?,
  private val unsure: Boolean,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The scope argument is unused; the four captured constructor values are passed on unchanged.
    DatabaseCredentialsAuthProvider.askCredentialsWhenFailed(proto, message, error, unsure)
  }
}
