// Stand-in for the thin client's session accessors. The host runs both ends of the split in one process: a project's
// client session is a loopback whose protocol model is shared by the frontend and the backend code, so what one side
// sets the other sees. Creating it tells the session listeners of both sides, and each protocol extension created on
// it goes to the backend's SolutionExtListeners.
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.rdserver.core.RemoteClientSessionListener

private val SESSION = Key.create<ClientProjectSession>("frontendProjectSession")

val Project.frontendProjectSession: ClientProjectSession
  get() {
    var created = false
    val session = synchronized(this) {
      SESSION.get(this) ?: ClientProjectSession(this, "loopback", ClientAppSession("loopback")).also { SESSION.set(this, it); created = true }
    }
    if (created) {
      session.solution.onExtensionCreated = { model -> SolutionExtListener.extensionCreated(session.lifetime, session, model) }
      Disposer.register(this) { session.lifetime.terminate() }
      val bus = ApplicationManager.getApplication().messageBus
      bus.syncPublisher(RemoteClientSessionListener.TOPIC).projectSessionInitialized(session.lifetime, session)
      bus.syncPublisher(ClientSessionListener.TOPIC).projectSessionInitialized(session.lifetime, session)
    }
    return session
  }

@JvmName("frontendProjectSessionOf")
fun Project.getFrontendProjectSession(): ClientProjectSession = frontendProjectSession

/** The session's protocol model: the solution opened for its project on the backend, once one is (else the session's own). */
val ClientProjectSession.protocolModel: Solution
  get() = com.jetbrains.rider.protocol.components.SolutionHost.solutionOf(project) ?: solution

/** The same, in the form of a call that takes the session. */
@JvmName("getProtocolModelOf")
fun getProtocolModel(session: ClientProjectSession): Solution = session.protocolModel

val ClientAppSession.protocol: IProtocol
  get() = clientProtocol

/** The same, in the form of a call. */
@JvmName("getProtocolOf")
fun ClientAppSession.getProtocol(): IProtocol = protocol

/** The protocol of the project session's application session. */
val ClientProjectSession.protocol: IProtocol
  get() = appSession.protocol
