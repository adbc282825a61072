// Stand-in for the platform's client sessions manager: a project has one session here, its frontend loopback; the
// application's sessions are those the protocol hosts register.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.client.frontendProjectSession

@com.intellij.openapi.components.Service
class ClientSessionsManager {
  private val appSessions = java.util.concurrent.CopyOnWriteArrayList<ClientAppSession>()

  /** Registers an application session (a protocol host's) until [disposable] is disposed. */
  fun registerSession(disposable: com.intellij.openapi.Disposable, session: ClientAppSession) {
    appSessions.add(session)
    com.intellij.openapi.util.Disposer.register(disposable) { appSessions.remove(session) }
  }

  /** The application sessions registered. */
  val sessions: List<ClientAppSession> get() = appSessions

  companion object {
    @JvmStatic
    fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> = listOf(project.frontendProjectSession)
  }
}
