// Stand-in for the rd platform's protocol extension listener manager: once started for a session, each extension
// created on the solution is handed to the backend's SolutionExtListeners (in process here).
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.Solution

class ProtocolExtListenerManager {
  fun startDeliveringMessages(session: ClientProjectSession, solution: Solution) {
    solution.onExtensionCreated = { model -> SolutionExtListener.extensionCreated(session.lifetime, session, model) }
  }
}
