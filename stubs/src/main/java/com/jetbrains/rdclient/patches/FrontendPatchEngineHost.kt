// Stand-in for the thin client's patch engine host of a client session: it hands out the session's patch engine.
package com.jetbrains.rdclient.patches

import com.intellij.openapi.client.ClientAppSession

class FrontendPatchEngineHost private constructor(private val session: ClientAppSession) {
  val engine: PatchEngine get() = session.getEngine()

  companion object {
    private val hosts = java.util.WeakHashMap<ClientAppSession, FrontendPatchEngineHost>()

    fun getInstance(session: ClientAppSession): FrontendPatchEngineHost =
      synchronized(hosts) { hosts.getOrPut(session) { FrontendPatchEngineHost(session) } }
  }
}
