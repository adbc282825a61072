// Stand-in for the platform's application session of a client connected over a protocol: the session of a protocol
// host's backend, whose extensions are bound on that protocol, with the scope its coroutines run in.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.impl.ApplicationImpl
import com.jetbrains.rd.framework.IProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ClientAppSessionImpl(val clientId: ClientId, val application: ApplicationImpl, protocol: IProtocol) : ClientAppSession(clientId.value) {
  init {
    backendProtocol = protocol
  }

  /** The scope of the session's coroutines. */
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  /** Registers the session's per-client services: they are made as they are first asked for here. */
  fun registerComponents() {}
}
