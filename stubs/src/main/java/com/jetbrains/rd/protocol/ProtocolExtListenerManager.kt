// Stand-in for the rd platform's protocol extension listener manager: once started for a session, the extensions
// created on the solution so far, then each one created later, are handed to the SolutionExtListeners (in process here),
// each once: those the session's own hook handed on already are not handed again. The root extensions the peer (the
// backend) makes on the protocol are handed to the RootExtListeners as they come.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.ide.model.Solution

class ProtocolExtListenerManager(val lifetime: Lifetime, val session: ClientAppSession, val protocol: IProtocol, val endpointName: String) {
  init {
    (protocol as? com.jetbrains.rd.framework.Protocol)?.extCreated?.advise(lifetime) { info ->
      if (info.parent == com.jetbrains.rd.framework.RdId.Null && info.isNew) info.extension?.let { RootExtListener.extensionCreated(session, it) }
    }
  }

  fun startDeliveringMessages(session: ClientProjectSession, solution: Solution) {
    solution.deliverExtensions { model -> SolutionExtListener.extensionCreated(session.lifetime, session, model) }
  }
}
