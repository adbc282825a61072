/*
 * Defines an extension point through which plugins adjust a connection before it opens and react
 * to its outcome. Interceptors edit the shared ProtoConnection in place, and the failure and
 * null-connection hooks also receive an attempt count.
 */
package com.intellij.database.dataSource

import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.remote.jdbc.RemoteDriver
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import java.io.Serializable
import java.util.concurrent.CompletionStage
import kotlinx.coroutines.future.await
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
interface DatabaseConnectionInterceptor {
  companion object {
    val EP_NAME: ExtensionPointName<DatabaseConnectionInterceptor> = ExtensionPointName.create("com.intellij.database.connectionInterceptor")
  }

  /**
   * Mutable connection state handed to interceptors, which make their changes by editing url and
   * the maps in place.
   */
  interface ProtoConnection {
    val project: Project
    val connectionPoint: DatabaseConnectionPoint
    var url: String
    val vmEnv: MutableMap<String, String>
    val connectionProperties: MutableMap<String, String>
    val extraProperties: MutableMap<String, Serializable?>
    val interceptorProperties: MutableMap<String, Any?>
    val credentials: DatabaseCredentials
    val driver: RemoteDriver?
  }

  /**
   * Bridges the deprecated intercept by awaiting its future only for completion and discarding the
   * result. It returns true only when intercept returned a future, so the default returns false. A
   * future that completes exceptionally makes await throw.
   */
  suspend fun interceptConnection(proto: ProtoConnection, silent: Boolean): Boolean {
    val future = intercept(proto, silent)
    future?.await()
    return future != null
  }

  @ApiStatus.ScheduledForRemoval
  @Deprecated("Use coroutines", ReplaceWith("interceptConnection"))
  fun intercept(proto: ProtoConnection, silent: Boolean): CompletionStage<ProtoConnection>? = null

  suspend fun handleConnectionFailure(proto: ProtoConnection, e: Throwable, silent: Boolean, attempt: Int): Boolean = false

  suspend fun handleNullConnection(proto: ProtoConnection, silent: Boolean, attempt: Int): Boolean = false

  suspend fun handleConnected(connection: DatabaseConnectionCore, proto: ProtoConnection) { }
}
