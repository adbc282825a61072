// Temporary stand-in for 002's ProtocolManager (left out with the backend-connection layer): the application's protocol
// hosts, made by 002's RiderApplicationLoadListener. It makes the protocol over a socket wire and starts the backend
// process on the wire's port as the real manager does (unless the backend is off), and reports when it can't; then the
// stand-in backend's peer connects to that port in its place. Each project gets a host with its own backend, as the real
// manager's; the host speaks over the project's in-process loopback client session, whose extensions (and the solution)
// are bound on the socket protocol, where the backend answers.
package com.jetbrains.rider.protocol

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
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

  val protocolHosts: ViewableSet<IProtocolHostWithBackend> = ViewableSet()

  /** The same hosts, for readers that collect them. */
  val protocolHostsFlow: Set<IProtocolHostWithBackend> get() = protocolHosts

  init {
    // the first backend starts at once, as the real manager's does
    create()
  }

  /** A protocol over a socket wire and the backend on its port: a process, else the stand-in backend's peer (unless the
   *  backend is off); a host for it, not attached to a project yet. */
  private fun create(): LoopbackHost {
    val lifetimeDefinition = componentLifetime.createNested()
    val wire = DelayedServerWire(SocketWire.Server(lifetimeDefinition, SynchronousScheduler, null, "FrontendToBackend"))
    val protocol = Protocol("Frontend", Serializers(IdeRootMarshallersProvider), Identities(IdKind.Client), SynchronousScheduler,
      wire, lifetimeDefinition, RdConstants.clientIdContext)
    val process = runReSharperProcess(lifetimeDefinition, wire.realWire.port)
    val peer = if (process == null && !isResharperBackendDisabled()) StandInBackendPeer(lifetimeDefinition, wire.realWire.port) else null
    return LoopbackHost(lifetimeDefinition, protocol, process, peer).also { protocolHosts.add(it) }
  }

  private fun runReSharperProcess(lifetime: Lifetime, port: Int): ReSharperProcessBase? {
    if (isResharperBackendDisabled()) return null
    application.putUserData(ProtocolKeys.protocolManagerErrorKey, null)
    val process = try {
      ReSharperProcess(application, lifetime, port, null, ReSharperProcess.additionalInfo.extraEnvVars)
    }
    catch (e: Exception) {
      application.putUserData(ProtocolKeys.protocolManagerErrorKey, e.message)
      null
    }
    // the process's start stores its error when it finds no backend executable
    application.getUserData(ProtocolKeys.protocolManagerErrorKey)?.let { logger.warn("No backend process is running: $it") }
    return process?.takeIf { application.getUserData(ProtocolKeys.protocolManagerErrorKey) == null }
  }

  /** The host of [project]: an unattached one if there is one, else a new one with its own backend; attached to it. */
  fun getOrCreate(project: Project): IProtocolHostWithBackend = synchronized(protocolHosts) {
    project.getUserData(HOST) ?: ((protocolHosts.firstOrNull { !it.isProjectAttached } ?: create()) as LoopbackHost).also {
      project.putUserData(HOST, it)
      it.attach(project)
    }
  }

  fun release(protocolHost: IProtocolHostWithBackend) {
    synchronized(protocolHosts) { protocolHosts.remove(protocolHost) }
    (protocolHost as? LoopbackHost)?.let { it.project?.putUserData(HOST, null); it.lifetimeDefinition.terminate() }
  }

  /** Asks the host's backend process, if it has one, to shut down. */
  fun requestShutdown(protocolHost: IProtocolHostWithBackend) {
    protocolHost.resharperProcess?.requestShutdown()
  }

  /** Ends every host, and its backend process, which the stand-in can't ask over the protocol to exit. */
  fun forceShutdown() {
    synchronized(protocolHosts) { protocolHosts.toList() }.forEach {
      release(it)
      it.resharperProcess?.resharperProcessHandler?.destroyProcess()
    }
  }

  /** A host over its socket protocol to its backend; attached to a project, it speaks over the project's in-process
   *  loopback client session, whose extensions are bound on the socket protocol too. */
  internal class LoopbackHost(val lifetimeDefinition: LifetimeDefinition, private val socketProtocol: Protocol,
                              override val resharperProcess: ReSharperProcessBase?, val backendPeer: StandInBackendPeer?) : IProtocolHostWithBackend {
    var project: Project? = null
      private set
    override var session: ClientAppSession = ClientAppSession("unattached")
      private set

    fun attach(project: Project) {
      this.project = project
      session = project.frontendProjectSession.appSession
      session.backendProtocol = socketProtocol
    }

    override val protocol: IProtocol = object : IProtocol {
      override val name: String get() = session.protocol.name
      override val scheduler = object : IRdDispatcher {
        override fun queue(action: () -> Unit) = action()
        override fun allowAllBackgroundThreadsAndSuppressPumping(lifetime: Lifetime) {}
      }
      override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T =
        session.protocol.getOrCreateExtension(name, create)
    }
    override val lifetime: Lifetime get() = lifetimeDefinition
    override val isProjectAttached: Boolean get() = project != null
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
