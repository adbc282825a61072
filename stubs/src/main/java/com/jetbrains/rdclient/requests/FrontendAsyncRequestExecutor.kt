// Stand-in for the thin client's request executor of a client session: each request's model goes to the backend in
// order; no backend queue answers here, so the request is printed and a wait for its response ends at once.
package com.jetbrains.rdclient.requests

import com.intellij.idea.Host
import com.intellij.openapi.client.ClientAppSession

class FrontendAsyncRequestExecutor private constructor(private val session: ClientAppSession) {
  fun executeRequest(request: FrontendSimpleRequest) {
    val model = request.createModel()
    Host.out("[request] ${request.debugDescription()} (${model.javaClass.simpleName}) to ${session.name}")
  }

  /** Sends [request] without waiting for its response: the same here. */
  fun submitRequest(request: FrontendSimpleRequest) = executeRequest(request)

  companion object {
    private val executors = java.util.WeakHashMap<ClientAppSession, FrontendAsyncRequestExecutor>()

    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor =
      synchronized(executors) { executors.getOrPut(session) { FrontendAsyncRequestExecutor(session) } }
  }
}
