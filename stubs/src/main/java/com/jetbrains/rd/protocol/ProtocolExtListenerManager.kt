// Stand-in for the rd platform's protocol extension listener manager: once started for a session, the extensions
// created on the solution so far, then each one created later, are handed to the SolutionExtListeners (in process here),
// each once: those the session's own hook handed on already are not handed again.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.ide.model.Solution

class ProtocolExtListenerManager(val lifetime: Lifetime, val session: ClientAppSession, val protocol: IProtocol, val endpointName: String) {
  fun startDeliveringMessages(session: ClientProjectSession, solution: Solution) {
    solution.deliverExtensions { model -> SolutionExtListener.extensionCreated(session.lifetime, session, model) }
  }
}
