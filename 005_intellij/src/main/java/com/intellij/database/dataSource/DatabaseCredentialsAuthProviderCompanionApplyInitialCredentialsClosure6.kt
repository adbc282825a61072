/*
 * Loads the auth config for the point from the prototype's current credentials and hands it to the
 * supplied applier.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection

internal class DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsClosure6(
  private val provider: DatabaseAuthProvider,
  private val point: DatabaseConnectionPoint,
  private val proto: ProtoConnection,
  private val applier: (ProtoConnection, Any?) -> Boolean,
) : suspend () -> Boolean {
  override suspend fun invoke(): Boolean {
    // Since applier returns a non-null Boolean, comparing with true gives back exactly the
    // applier's result.
    return true == applier(proto, provider.loadAuthConfig(point, proto.credentials, false))
  }
}
