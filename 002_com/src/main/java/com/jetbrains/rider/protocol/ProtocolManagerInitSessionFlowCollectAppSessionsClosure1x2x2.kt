package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.util.threading.coroutines.withLifetime
import com.jetbrains.rdclient.connection.ClientSessionListener
import kotlinx.coroutines.awaitCancellation

/**
 * Each project session of the app session is published with a lifetime that ends when the next one comes (the
 * collection of the latest cancels this one) or the app session's publication ends.
 */
internal class ProtocolManagerInitSessionFlowCollectAppSessionsClosure1x2x2(
  private val appSession: ClientAppSession,
  private val publisher: ClientSessionListener
) : suspend (ClientProjectSession) -> Unit {
  override suspend fun invoke(value: ClientProjectSession) {
    withLifetime { projectSessionLifetime ->
      publisher.projectSessionInitialized(projectSessionLifetime, value)
      awaitCancellation()
    }
  }
}
