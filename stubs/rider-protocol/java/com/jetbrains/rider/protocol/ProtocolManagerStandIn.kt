// Temporary stand-in for 002's ProtocolManager (left out with the backend-connection layer): the application's protocol
// hosts, made by 002's RiderApplicationLoadListener. It makes the protocol over a socket wire and starts the backend
// process on the wire's port as the real manager does (unless the backend is off), and reports when it can't; then the
// stand-in backend's peer connects to that port in its place. A project's host speaks over its in-process loopback client
// session, where the stand-in backend answers; the first project's session extensions are bound on the socket protocol too.
package com.jetbrains.rider.protocol

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rider.protocol.components.StandInBackendPeer
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.protocol.ProtocolExtListenerManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.SynchronousScheduler
import com.jetbrains.rd.util.reactive.ViewableSet
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol

class ProtocolManager(private val application: Application, private val componentLifetime: Lifetime) {
  init {
    componentLifetime.onTermination { forceShutdown() }
  }

  private val wire = DelayedServerWire(SocketWire.Server(componentLifetime, SynchronousScheduler, null, "FrontendToBackend"))

  /** The protocol to the backend over the wire. */
  private val protocol = Protocol("Frontend", Serializers(IdeRootMarshallersProvider), Identities(IdKind.Client), SynchronousScheduler,
    wire, componentLifetime, RdConstants.clientIdContext)

  /** The backend process, started at once; none when the backend is off or could not be started. */
  private val backendProcess: ReSharperProcessBase? = runReSharperProcess()

  /** The stand-in backend's end of the protocol, when no backend process runs (and the backend is not off). */
  internal val backendPeer: StandInBackendPeer? =
    if (backendProcess == null && !isResharperBackendDisabled()) StandInBackendPeer(componentLifetime, wire.realWire.port) else null

  private fun runReSharperProcess(): ReSharperProcessBase? {
    if (isResharperBackendDisabled()) return null
    application.putUserData(ProtocolKeys.protocolManagerErrorKey, null)
    val process = try {
      ReSharperProcess(application, componentLifetime, wire.realWire.port, null, ReSharperProcess.additionalInfo.extraEnvVars)
    }
    catch (e: Exception) {
      application.putUserData(ProtocolKeys.protocolManagerErrorKey, e.message)
      null
    }
    // the process's start stores its error when it finds no backend executable
    application.getUserData(ProtocolKeys.protocolManagerErrorKey)?.let { logger.warn("No backend process is running: $it") }
    return process?.takeIf { application.getUserData(ProtocolKeys.protocolManagerErrorKey) == null }
  }

  val protocolHosts: ViewableSet<IProtocolHostWithBackend> = ViewableSet()

  /** The host whose session's extensions are bound on the socket protocol. */
  internal var socketHost: IProtocolHostWithBackend? = null
    private set

  /** The same hosts, for readers that collect them. */
  val protocolHostsFlow: Set<IProtocolHostWithBackend> get() = protocolHosts

  /** A host for [project] over its loopback session, created on the first call. */
  fun getOrCreate(project: Project): IProtocolHostWithBackend = synchronized(protocolHosts) {
    project.getUserData(HOST) ?: LoopbackHost(project, backendProcess).also {
      project.putUserData(HOST, it)
      // the one backend serves the first project's host, as the real manager's first host has the first process
      if (socketHost == null) {
        socketHost = it
        it.session.backendProtocol = protocol
      }
      protocolHosts.add(it)
    }
  }

  fun release(protocolHost: IProtocolHostWithBackend) {
    synchronized(protocolHosts) { protocolHosts.remove(protocolHost) }
    (protocolHost as? LoopbackHost)?.let { it.project.putUserData(HOST, null); it.lifetimeDefinition.terminate() }
  }

  /** Asks the host's backend process, if it has one, to shut down. */
  fun requestShutdown(protocolHost: IProtocolHostWithBackend) {
    protocolHost.resharperProcess?.requestShutdown()
  }

  /** Ends every host, and the backend process, which the stand-in can't ask over the protocol to exit. */
  fun forceShutdown() {
    synchronized(protocolHosts) { protocolHosts.toList() }.forEach(::release)
    backendProcess?.let { it.resharperProcessHandler.destroyProcess() }
  }

  private class LoopbackHost(val project: Project, override val resharperProcess: ReSharperProcessBase?) : IProtocolHostWithBackend {
    val lifetimeDefinition = LifetimeDefinition()
    override val session = project.frontendProjectSession.appSession
    override val protocol: IProtocol = object : IProtocol by session.protocol {
      override val scheduler = object : IRdDispatcher {
        override fun queue(action: () -> Unit) = action()
        override fun allowAllBackgroundThreadsAndSuppressPumping(lifetime: Lifetime) {}
      }
    }
    override val lifetime: Lifetime get() = lifetimeDefinition
    override val isProjectAttached: Boolean get() = true
    override val protocolExtListenerManager = ProtocolExtListenerManager()
  }

  companion object {
    private val logger = Logger.getInstance(ProtocolManager::class.java)

    fun getInstance(): ProtocolManager = ApplicationManager.getApplication().getUserData(ProtocolKeys.protocolManagerKey)
      ?: error("No protocol manager")

    private val HOST = Key.create<IProtocolHostWithBackend>("loopbackProtocolHost")

    /** The system property that keeps the backend off. */
    fun isResharperBackendDisabled(): Boolean = System.getProperty("rider.disable.resharper.backend") != null
  }
}
