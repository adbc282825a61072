// Stand-in for the platform's project sessions manager (a project service): the client sessions of a project. As the
// project opens the host has it register the project's local session, its frontend's; a product may register a subclass
// that registers sessions of its own.
package com.intellij.openapi.client

import com.intellij.idea.Host
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rdclient.client.frontendProjectSession
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CopyOnWriteArrayList

@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
open class ClientProjectSessionsManager(private val project: Project, scope: CoroutineScope) {
  private val registered = CopyOnWriteArrayList<ClientProjectSession>()

  /** The project's sessions registered. */
  val sessions: List<ClientProjectSession> get() = registered

  /** Registers the local session of [project]: its frontend's. */
  open fun registerLocalSession(project: Project) {
    registerSession(project, project.frontendProjectSession)
  }

  /** Registers [session] until [disposable] is disposed, and prints it. */
  fun registerSession(disposable: Disposable, session: ClientProjectSession) {
    registered.add(session)
    Disposer.register(disposable) { registered.remove(session) }
    Host.out("[host] project session of ${session.project.name} registered on the client session ${session.appSession.name}")
  }

  companion object {
    fun getInstance(project: Project): ClientProjectSessionsManager = project.getService(ClientProjectSessionsManager::class.java)
  }
}
