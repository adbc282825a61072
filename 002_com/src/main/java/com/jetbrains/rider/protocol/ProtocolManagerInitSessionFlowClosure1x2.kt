package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.connection.ClientSessionListener
import kotlinx.coroutines.flow.FlowCollector

/** Each protocol host's session, while it lives, is published with its project sessions. */
internal class ProtocolManagerInitSessionFlowClosure1x2(private val publisher: ClientSessionListener) : FlowCollector<ClientAppSession> {
  override suspend fun emit(value: ClientAppSession) {
    ProtocolManager.collectAppSessions(publisher, value)
  }
}
