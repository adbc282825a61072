package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import kotlinx.coroutines.CoroutineScope

/** Off the event thread, the session's services that are to be preloaded are made. */
internal class ProtocolManagerInitSessionFlowCollectAppSessionsClosure1x2x1(private val appSession: ClientAppSession) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    appSession.preloadServices()
  }
}
