// Temporary stand-in for 002's RdCommandService (left out with the backend-connection layer): runs an action in the
// command the backend started; no backend sends commands here, so the action runs as it is.
package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession

class RdCommandService {
  fun <T> startSessionIfThereIsCommandFromBackend(action: () -> T): T = action()

  companion object {
    fun getInstance(session: ClientAppSession): RdCommandService = RdCommandService()
  }
}
