package com.jetbrains.rider.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.diagnostic.fileLogger
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableSet
import kotlinx.coroutines.flow.StateFlow
import com.intellij.codeWithMe.ClientId
import com.intellij.diagnostic.LoadingState
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.collections.SynchronizedSet
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rd.util.threading.coroutines.withLifetime
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.rdclient.protocol.RdDispatcher
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.util.logMeasuredStartupTime
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

private const val riderBackendProtocolPrefix = "RiderBackend"

private const val BACKEND_PROTOCOL_ENDPOINT = "IDE Frontend"

/**
 * Reports a wrong wire type through the file logger's assertTrue instead of throwing, so creation
 * continues either way.
 */
private fun assertDelayedWire(wire: IWire) {
  fileLogger().assertTrue(wire is DelayedServerWire, "Must be used: ${DelayedServerWire::class.qualifiedName}")
}

/**
 * singleOrNull gives null both when there is no project session and when there are several.
 */
val ClientAppSession.projectSessionOrNull: ClientProjectSession?
  get() {
    assertFrontendSession()
    return this.projectSessions.singleOrNull()
  }

/**
 * The flow comes from a holder kept per app session, which SessionsFlowInitializer fills and
 * clears.
 */
val ClientAppSession.projectSessionFlow: StateFlow<ClientProjectSession>
  get() {
    assertFrontendSession()
    return ProjectSessionFlowHolder.getInstance(this).flow
  }

private fun ClientAppSession.assertFrontendSession() {
  // Checked only with JVM assertions enabled.
  assert(type === ClientType.FRONTEND) { "Must be used only for frontend sessions" }
}

/**
 * Returns a first alive (if any) protocol host.
 * Broken hosts are ignored.
 */
internal fun ViewableSet<IProtocolHostWithBackend>.firstAliveProtocolHostProperty(lifetime: Lifetime): IPropertyView<IProtocolHostWithBackend?> {
  val property = Property<IProtocolHostWithBackend?>(null)
  // Both when a host starts and when its lifetime ends, the property is recomputed, so it moves
  // off a host as soon as that host dies.
  val handler: (Lifetime, IProtocolHostWithBackend) -> Unit = { _: Lifetime, protocolHost: IProtocolHostWithBackend ->
    protocolHost.lifetime.bracketOrThrow({
      property.updateIfNeeded(this)
    }, {
      property.updateIfNeeded(this)
    })
  }
  // view replays hosts already in the set and then follows later additions.
  view(lifetime, handler)
  return property
}

private fun Property<IProtocolHostWithBackend?>.updateIfNeeded(viewableSet: ViewableSet<IProtocolHostWithBackend>) {
  val value = value
  // True when there is no value or its lifetime is dead; an alive current host is kept. Example:
  // with hosts A (dead) and B (alive) and value A, the property becomes B; if none is alive it
  // becomes null.
  if (value?.lifetime?.isNotAlive != false) {
    set(viewableSet.firstOrNull { it.lifetime.isAlive })
  }
}

class ProtocolManager(
    private val application: Application,
    private val componentLifetime: Lifetime
) {
  companion object {
    val logger: Logger = Logger.getInstance(ProtocolManager::class.java)

    // Disable creation of more than one ReSharper process
    var onlyOneProcess = false

    const val getProcessFromEBSTimeKey = "getProcessFromEBSTime"
    const val runReSharperProcessTimeKey = "runReSharperProcessTime"

    /**
     * Shared by all managers, so names run "RiderBackend 0", "RiderBackend 1" and so on across the
     * process.
     */
    private val protocolNameCounter = AtomicInteger()

    private fun getProtocolName(): String =
      "RiderBackend ${protocolNameCounter.getAndIncrement()}"

    fun getInstance(): ProtocolManager {
      val application = ApplicationManager.getApplication()
      return application.protocolManager
    }

    /**
     * Builds a fresh dispatcher, serializers and a server SocketWire wrapped in DelayedServerWire.
     * The wire's real port is later handed to the backend process.
     */
    fun createProtocol(application: Application, lifetime: Lifetime): Pair<Protocol, DelayedServerWire> {
      val dispatcher = RdDispatcher(application, lifetime)
      val serializers = Serializers(IdeRootMarshallersProvider)
      val wire = SocketWire.Server(lifetime, dispatcher, null, "FrontendToBackend")
      val delayedWire = allowBackgroundThreadAndSuppressPumping(dispatcher) {
        createProtocol(lifetime, dispatcher, serializers, DelayedServerWire(wire))
      }
      return delayedWire
    }

    private fun createProtocolFromEBS(
      application: Application,
      lifetime: Lifetime,
      ebs: EarlyBackendStarter
    ): Pair<Protocol, DelayedServerWire> {
      // Ties the early starter's lifetime to the protocol's, so the early backend is torn down
      // with this host.
      lifetime.onTermination {
        ebs.lifetimeDef.terminate()
      }

      val dispatcher = RdDispatcher(application, lifetime)
      // Reuses the early starter's switching scheduler, serializers and prepared wire, and
      // installs the new dispatcher as its actual scheduler.
      val delayedWire = ebs.setActualSchedulerWithProtocolInitBlock(dispatcher) {
        allowBackgroundThreadAndSuppressPumping(dispatcher) {
          createProtocol(
            lifetime,
            ebs.switchingScheduler, ebs.serializers, ebs.preparedWire
          )
        }
      }

      return delayedWire
    }

    // Runs the creation block while the dispatcher lets background threads in without pumping
    private fun <T> allowBackgroundThreadAndSuppressPumping(dispatcher: RdDispatcher, create: () -> T): T {
      // The return leaves both the lambda and the function, and Lifetime.using then ends
      // protocolCreationLifetime, which lifts the relaxed dispatcher mode.
      Lifetime.using { protocolCreationLifetime ->
        dispatcher.allowBackgroundThreadAndSuppressPumping(protocolCreationLifetime)
        return create()
      }
    }

    private fun createProtocol(
      lifetime: Lifetime,
      dispatcher: IRdDispatcher,
      serializers: Serializers,
      wire: DelayedServerWire
    ): Pair<Protocol, DelayedServerWire> {
      assertDelayedWire(wire)
      val protocol = Protocol(getProtocolName(), serializers, Identities(IdKind.Client), dispatcher, wire, lifetime, RdConstants.clientIdContext)
      // Seeds the client id context with the local id right after the protocol exists, before any
      // host uses it.
      protocol.contexts.getValueSet(RdConstants.clientIdContext).add(ClientId.localId.value)
      return Pair(protocol, wire)
    }

    private const val DISABLE_RESHARPER_BACKEND = "rider.disable.resharper.backend"

    /**
     * The system property disables the backend when it is set at all, whatever its value.
     */
    fun isResharperBackendDisabled(): Boolean {
      return System.getProperty(DISABLE_RESHARPER_BACKEND) != null ||
        EarlyBackendStarter.isDisabled()
    }

    // Publishes the app session and then each of its project sessions
    internal suspend fun collectAppSessions(publisher: ClientSessionListener, appSession: ClientAppSession) {
      // The app session is announced on the EDT first. Then project sessions are followed with
      // collectLatest, which drops work for an older session once a newer one arrives.
      withLifetime(Dispatchers.EDT) { appSessionLifetime ->
        publisher.appSessionInitialized(appSessionLifetime, appSession)
        launch(Dispatchers.IO.limitedParallelism(1), block = ProtocolManagerInitSessionFlowCollectAppSessionsClosure1x2x1(appSession))
        appSession.projectSessionFlow.collectLatest(ProtocolManagerInitSessionFlowCollectAppSessionsClosure1x2x2(appSession, publisher))
      }
    }
  }

  /**
   * Set by init(); hosts created later are initialized at once in runReSharperProcess, and hosts
   * created earlier are initialized by init() itself.
   */
  private var initialized = false
  private val locker = Object()
  private var nextId = 0

  @ApiStatus.Experimental
  val protocolHostsFlow: SetFlow<IProtocolHostWithBackend> = SetFlow()

  private val myProtocolSessionsFlow = SetFlow<ClientAppSession>()

  val protocolHosts: ViewableSet<IProtocolHostWithBackend> = ViewableSet(SynchronizedSet())
  private var killedEbs: Long? = null

  /**
   * For each opened project, stores its frontend session in the holder, then suspends until the
   * activity is cancelled and clears it in finally.
   */
  class SessionsFlowInitializer : ProjectActivity {
    override suspend fun execute(project: Project) {
      val projectSession = getFrontendProjectSession(project)
      val holder = ProjectSessionFlowHolder.getInstanceSuspending(projectSession.appSession)
      try {
        holder.setProjectSessionIfNotYet(projectSession)
        awaitCancellation()
      } finally {
        holder.clearProjectSession()
      }
    }
  }

  @get:ApiStatus.Experimental
  val protocolSessionsFlow: SetFlow<ClientAppSession>
    get() = myProtocolSessionsFlow

  init {
    //kinda "forAllViewNotNull"
    protocolHosts.view(Lifetime.Eternal) { lt, p ->
      lt.bracketIfAlive({
                          (protocolHostsFlow as MutableSetFlow<IProtocolHostWithBackend>).add(p)
                        }, {
                          (protocolHostsFlow as MutableSetFlow<IProtocolHostWithBackend>).remove(p)
                        })
    }

    // Starts the first host during construction, so a constructed manager always holds at least
    // one host.
    runReSharperProcessWithLog()

    initSessionFlow()
  }

  private fun initSessionFlow() {
    // Polls every 10 ms on a background dispatcher until IDE components are loaded; the loop stops
    // if componentLifetime ends.
    componentLifetime.launch(Dispatchers.Default) {
      @Suppress("DEPRECATION")
      while (!LoadingState.COMPONENTS_LOADED.isOccurred) {
        delay(10)
      }

      // Registers the view under locker so it does not interleave with release or getOrCreate
      // changing the set.
      synchronized(locker) {
        protocolHosts.view(Lifetime.Eternal) { lt, p ->
          val session = p.session
          lt.bracketIfAlive({
                              myProtocolSessionsFlow.add(session)
                            }, {
                              myProtocolSessionsFlow.remove(session)
                            })
        }
      }

      val publisher = application.messageBus.syncAndPreloadPublisher(ClientSessionListener.TOPIC)
      protocolSessionsFlow.collectEachLatest(ProtocolManagerInitSessionFlowClosure1x2(publisher))
    }
  }

  // Takes the early-started backend, if one was prepared
  private fun getProcessFromEBS(lifetime: Lifetime): Pair<Pair<Protocol, DelayedServerWire>, ReSharperProcessBase>? {
    // The prepared state is cleared before use, so only one host can consume it, even when getPair
    // rejects it.
    val preparedThings = EarlyBackendStarter.preparedThings
    if (preparedThings != null) {
      EarlyBackendStarter.preparedThings = null
      try {
        return getPair(preparedThings, lifetime)
      } finally {
        logMeasuredStartupTime(logger, getProcessFromEBSTimeKey)
      }
    }
    return null
  }

  private fun getPair(
    ebsTask: EarlyBackendStarter.EbsPreparedThings,
    lifetime: Lifetime
  ): Pair<Pair<Protocol, DelayedServerWire>, ReSharperProcessBase>? {
    // A failure while getting the prepared value is logged and treated like a missing early
    // starter.
    val ebs = runCatching { ebsTask.value }.getOrLogException(logger)
    if (ebs == null) {
      logger.warn("EarlyBackendStarter is null ")
      return null
    }

    val targetDirs = ReSharperProcess.getAllDotNetBinDirectoriesAsSortedString(ReSharperProcess.additionalInfo)
    val targetXml = ReSharperProcess.getDotNetPluginsXmlDescriptor(ReSharperProcess.additionalInfo)
    val extraFlags = ReSharperProcess.additionalInfo.extraFlags
    val extraEnvVars = ReSharperProcess.additionalInfo.extraEnvVars

    val process: ReSharperProcessBase = ebs.preparedProcess
    val prevDirs = process.dotNetPluginsExtraDirs
    val prevXml = process.dotNetPluginsXmlDescriptor
    val prevExtraFlags = process.extraFlags
    val prevExtraEnvVars = process.extraEnvVars

    // Reuse happens only when all four settings match. If, for example, a .NET plugin directory
    // was added after the early start, the dirs strings differ and the process is discarded.
    if (targetDirs == prevDirs &&
      targetXml == prevXml &&
      extraFlags == prevExtraFlags &&
      extraEnvVars == prevExtraEnvVars
    ) {
      val protocol = createProtocolFromEBS(application, lifetime, ebs)
      return protocol to process
    }

    // The mismatched early backend is terminated, logged, remembered by pid and shut down, and
    // null makes the caller start a fresh one.
    ebs.lifetimeDef.terminate()
    logger.info("Early backend process uses wrong plugin set, command line arguments or env vars; throwing it out and restarting")

    fun reportDiff(label: String, current: String, prev: String) {
      logger.info("$label current: \"$current\", previous: \"$prev\"")
    }

    reportDiff("DotNetPluginsExtraDirs", targetDirs, prevDirs)
    reportDiff("DotNetPluginsXmlDescriptor", targetXml, prevXml)
    reportDiff(
      "ExtraFlags",
      extraFlags.joinToString(";"),
      prevExtraFlags.joinToString(";")
    )
    reportDiff(
      "ExtraEnvVars",
      extraEnvVars.entries.joinToString(";") { "${it.key}=${it.value}" },
      prevExtraEnvVars.entries.joinToString(";") { "${it.key}=${it.value}" })

    killedEbs = process.realBackendPid

    process.requestShutdown()
    process.resharperProcessHandler.destroyProcess()
    return null
  }

  private fun runReSharperProcessWithLog(): ProtocolHost {
    try {
      return runReSharperProcess()
    } finally {
      logMeasuredStartupTime(logger, runReSharperProcessTimeKey)
    }
  }

  private fun runReSharperProcess(): ProtocolHost {
    // A nested lifetime under componentLifetime; terminating it ends this host's protocol, wire
    // and session.
    val lifetimeDefinition = componentLifetime.createNested()
    val lifetime = lifetimeDefinition.lifetime

    var process: ReSharperProcessBase? = null
    val ebsResult = getProcessFromEBS(lifetime)

    var pair: Pair<Protocol, DelayedServerWire>? = null
    if (ebsResult != null) {
      logger.info("Using early-started protocol and process")
      pair = ebsResult.first
      process = ebsResult.second
    } else {
      logger.info("Create protocol...")
      pair = createProtocol(application, lifetime)
      logger.info("Run ReSharper process...")

      // When the backend is disabled, process stays null, so the host runs without a process and
      // shutdown terminates it immediately.
      if (!isResharperBackendDisabled()) {
        val wire = pair.second
        val serverPort = wire.realWire.port

        process = ReSharperProcess(
          application,
          lifetime,
          serverPort,
          killedEbs,
          ReSharperProcess.additionalInfo.extraEnvVars
        )
      }
    }

    // An out-of-sync model raises an exception later on the EDT through invokeLater rather than
    // inside the view callback.
    pair.first.protocol.outOfSyncModels.view(lifetime) { _, _ ->
      ApplicationManager.getApplication().invokeLater {
        throw IllegalStateException("Models are out of sync, please sync models between Rider and backend")
      }
    }

    logger.info("Create protocol host...")
    val id = "ReSharper Process ${nextId++}"

    val protocolHost = ProtocolHostWithBackend(id, lifetimeDefinition, pair.first, pair.second, application, process)

    // Before init() runs, hosts stay uninitialized until init() covers them all.
    if (initialized) {
      protocolHost.init()
    }

    protocolHosts.add(protocolHost)
    return protocolHost
  }

  /**
   * Detaches the project, but removes and shuts down the host only while other hosts remain. With
   * two hosts, releasing one leaves one; releasing that last host just detaches it, keeping it for
   * reuse by getOrCreate.
   */
  fun release(protocolHost: IProtocolHostWithBackend) {
    logger.info("Release protocolHost...")
    val canBeShutdown: Boolean
    synchronized(locker) {
      (protocolHost as ProtocolHost).release()
      canBeShutdown = protocolHosts.size > 1
      if (canBeShutdown)
        protocolHosts.remove(protocolHost)
    }
    if (canBeShutdown) {
      logger.info("Kill protocolHost...")
      requestShutdown(protocolHost)
      shutdown(protocolHost, true)
    }
  }

  /**
   * Asks both the backend process and the session's ShellHost to shut down.
   */
  fun requestShutdown(protocolHost: IProtocolHostWithBackend) {
    protocolHost.resharperProcess?.requestShutdown()
    ShellHost.getInstance(protocolHost.session).requestShutdown()
  }

  fun forceShutdown() {
    // Snapshots the hosts under locker and shuts them down outside it, waiting synchronously; the
    // hosts are not removed from the set.
    val hosts = synchronized(locker) { protocolHosts.toList() }
    hosts.forEach { shutdown(it, false) }
  }

  /**
   * With a process, the lifetime ends in waitFor's callback once it finishes; without one, it ends
   * right away.
   */
  private fun shutdown(protocolHost: IProtocolHostWithBackend, async: Boolean) {
    protocolHost as ProtocolHostWithBackend
    protocolHost.resharperProcess?.waitFor(async) {
      protocolHost.lifetimeDefinition.terminate()
    } ?: protocolHost.lifetimeDefinition.terminate()
  }

  fun getUnattached(): IProtocolHost? {
    return synchronized(locker) {
      protocolHosts.firstOrNull { !it.isProjectAttached }
    }
  }

  // The limit is only ever raised, never lowered
  fun increaseMaxMessageLengthTo(newValue: Int, project: Project) {
    (project.protocolHost as ProtocolHostWithBackend).let {
      val socketWire = it.wire.realWire
      // Only raises the limit; a smaller value leaves the wire unchanged.
      if (newValue > socketWire.maxMessageLength)
        socketWire.maxMessageLength = newValue
    }
  }

  fun getOrCreate(project: Project): IProtocolHostWithBackend {
    logger.info("GetOrCreate protocolHost...")

    synchronized(locker) {
      // Reuses the first host without a project, or creates one. Creation runs under locker, so
      // concurrent callers never share a host.
      return ((protocolHosts.firstOrNull { !it.isProjectAttached } ?: create()) as ProtocolHostWithBackend).also { it.attach(project) }
    }
  }

  @ApiStatus.Internal
  internal fun create(): ProtocolHost {
    if (onlyOneProcess) {
      // single() throws unless exactly one host exists, so this message assumes the one-process
      // setup.
      error("Several ReSharper processes execution is prohibited. Existing protocol's project: ${(protocolHosts.single().project.value as? ProjectImpl)?.creationTrace}")
    }
    return runReSharperProcessWithLog()
  }

  fun init() {
    logger.info("Initialize protocol manager")
    synchronized(locker) {
      initialized = true
      logger.info("Initialize ${protocolHosts.size} hosts")
      // Initializes every existing host under locker, together with setting the flag, so no host
      // is skipped or initialized twice.
      protocolHosts.filterIsInstance<ProtocolHost>().forEach { it.init() }
    }
  }
}
