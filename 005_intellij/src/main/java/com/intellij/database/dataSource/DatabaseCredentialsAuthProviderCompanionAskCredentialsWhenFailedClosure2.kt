/*
 * Asks for credentials on the EDT after a failed attempt, then re-runs connection interception
 * through the resolved auth provider. Cancelling the prompt is turned into an exception.
 */
package com.intellij.database.dataSource

import com.intellij.credentialStore.Credentials
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import com.intellij.database.view.DatabaseCoreUiService
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DatabaseCredentialsAuthProviderCompanionAskCredentialsWhenFailedClosure2(
  private val dc: DatabaseCredentials,
  private val point: DatabaseConnectionPoint,
  private val c: Credentials,
  private val message: String?,
  private val error: Throwable?,
  private val project: Project,
  private val unsure: Boolean,
  private val proto: ProtoConnection,
) : suspend () -> Boolean {
  override suspend fun invoke(): Boolean {
    return withContext(Dispatchers.EDT) {
      // ask only if the stored credentials have not changed meanwhile
      if (dc.getCredentials(point) == c) {
        try {
          // The second argument is true when a failure triggered this prompt; unsure is passed
          // through unchanged.
          DatabaseCoreUiService.getInstance().askCredentials(message, error != null, point.mutableConfig, project, dc, unsure)
        }
        catch (pce: ProcessCanceledException) {
          // The original error is preferred over a new CancellationException, which keeps pce as
          // its cause.
          throw error ?: CancellationException(null, pce)
        }
      }

      // When the point's provider id resolves to nothing, the data source's default provider is
      // used instead.
      var provider = DatabaseAuthProvider.get(point.authProviderId)
      if (provider == null) {
        provider = DatabaseAuthProvider.getDefault(point.dataSource)
      }
      // Runs after the optional prompt; its Boolean is what the closure returns.
      provider.interceptConnection(proto, true)
    }
  }
}
