package com.jetbrains.rider.protocol

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.framework.util.launch
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.platform.protocol.SwitchingScheduler
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rider.util.logMeasuredStartupTime
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

class EarlyBackendStarter(pluginsLists: File, extraFlagsList: File, extraEnvVarsMap: File) {
  @Suppress("KDocUnresolvedReference")
  /**
   * Provides the ability to start the backend earlier, using cached data.
   *
   * The protocol is initialized early as well, and tasks queued before the actual scheduler is set are stored for later execution.
   * This is what [EarlyBackendStarter] does.
   *
   * 1. A new lifetime is created
   * 2. A new [com.jetbrains.rd.framework.SocketWire] server is created
   * 3. Serializers are configured straight from [com.jetbrains.rd.protocol.IdeRootMarshallersProvider]
   * 4. [EarlyReSharperProcess] is initialized and started with extra cached data
   *
   * Then, with a call to [EarlyBackendStarter.invoke] and if the IDE is not started in non-EBS mode, [EbsPreparedThings] is constructed:
   * 1. The [EarlyBackendStarter] is initialized (see above).
   * 2. The starter is stored as a [java.util.concurrent.CompletableFuture]. Thus, protocol initialization and Backend startup are performed on the background thread.
   *
   * When the actual scheduler is set via [setActualSchedulerWithProtocolInitBlock],
   * the block (e.g. the code that initializes the protocol) is executed with the new scheduler immediately.
   * Then, all enqueued tasks are executed.
   */
  val lifetimeDef = LifetimeDefinition()

  /**
   * Tasks to execute when protocol init is done.
   */
  val actionsToQueue = ArrayList<() -> Unit>()

  val switchingScheduler = SwitchingScheduler(StubScheduler())

  val actualScheduler: IRdDispatcher
    get() {
      return switchingScheduler.actualScheduler
    }

  /**
   * Sets the real scheduler, runs the init block, then drains tasks queued so far, all under the
   * lock on actionsToQueue. StubScheduler.queue takes the same lock, so a task queued meanwhile
   * either waits and is forwarded to the new scheduler or is already in the list. This keeps tasks
   * in order and after the block.
   */
  fun <T> setActualSchedulerWithProtocolInitBlock(value: IRdDispatcher, block: () -> T): T =
    synchronized(actionsToQueue) {
      this.switchingScheduler.actualScheduler = value
      val varBlockResult = block()
      this.actionsToQueue.forEach(value::queue)
      this.actionsToQueue.clear()

      varBlockResult
    }

  /**
   * The server wire takes the switching scheduler, so its callbacks are buffered until the real
   * scheduler is set.
   */
  val preparedWire = DelayedServerWire(SocketWire.Server(lifetimeDef.lifetime, switchingScheduler, null, "EarlyStartServerWire"))
  val preparedProcess: ReSharperProcessBase
  val serializers = Serializers(IdeRootMarshallersProvider)

  companion object {
    private val logger = Logger.getInstance(EarlyBackendStarter::class.java)

    private var isEbsDisabled: Boolean? = null
    var preparedThings: EbsPreparedThings? = null

    @JvmStatic
    operator fun invoke(args: Array<String>) {
      if (shouldSkipEbs(args)) {
        isEbsDisabled = true
        return // don't prepare anything since non-ebs mode is on
      }

      isEbsDisabled = false
      // An optional delay before preparing, read from the environment. A missing or non-numeric
      // value is ignored.
      System.getenv("RIDER_STARTUP_DELAY_MS")?.toLongOrNull()?.let(Thread::sleep)
      preparedThings = EbsPreparedThings()


      logMeasuredStartupTime(logger, EarlyReSharperProcess.startTimeKey)
    }

    val nonEbsCommands: HashSet<String> = hashSetOf("cwmHostStatus", "installGatewayProtocolHandler",
                                                    "jarOrder", "remoteDevShowHelp", "uninstallGatewayProtocolHandler", "update",
                                                    "registerBackendLocationForGateway")

    private fun shouldSkipEbs(args: Array<String>): Boolean {
      val command = args.getOrNull(0)
      return command in nonEbsCommands
    }

    // Returns false before invoke has run, so "disabled" and "enabled" can both be false until
    // then.
    fun isDisabled(): Boolean {
      return isEbsDisabled ?: false
    }

    fun isEnabled(): Boolean {
      return isEbsDisabled == false
    }

    private fun createPreparedStarter(): EarlyBackendStarter? {
      val cachesFolder = File(PathManager.getSystemPath(), "caches")
      val storedPluginLists = File(cachesFolder, pluginsCacheFileName)
      val storedExtraFlagsList = File(cachesFolder, extraFlagsCacheFileName)
      val extraEnvVarsMap = File(cachesFolder, extraEnvVarsFileName)

      when {
        // All three cache files must exist. Otherwise nothing is started and the prepared value is
        // null.
        storedPluginLists.exists() && storedExtraFlagsList.exists() && extraEnvVarsMap.exists() -> {
          return EarlyBackendStarter(storedPluginLists, storedExtraFlagsList, extraEnvVarsMap)
        }
        else -> {
          logger.info("Not starting backend early: no plugin cache, extra flags or env file")
        }
      }

      return null
    }

    const val pluginsCacheFileName = "rider_ebs_plugins.txt"
    const val extraFlagsCacheFileName = "rider_ebs_flags.txt"
    const val extraEnvVarsFileName = "rider_ebs_vars.txt"
    const val startTimeKey = "StartTime"
  }

  class EbsPreparedThings {
    private val isStarted: AtomicBoolean = AtomicBoolean(false)
    private val future = CompletableFuture<EarlyBackendStarter?>()

    /**
     * Only the first caller, either the background launch or a reader of value, creates the
     * starter. The future is always completed, with null when the cache files are missing or with
     * the thrown error, so get() does not hang.
     */
    private fun completeFuture(): Boolean {
      if (isStarted.compareAndSet(false, true)) {
        try {
          future.complete(createPreparedStarter())
        } catch (t: Throwable) {
          future.completeExceptionally(t)
        }
        return true
      }
      return false
    }

    val value: EarlyBackendStarter?
      get() {
        completeFuture()
        // Blocks until creation finishes, including when another thread won the compareAndSet. An
        // exception thrown during creation comes back wrapped in ExecutionException.
        return future.get()
      }

    init {
      Lifetime.eternal.launch(Dispatchers.Default) { completeFuture() }
    }
  }

  init {
    val extraDirs = pluginsLists.readText()
    // The plugins file holds the extra paths on the first line and the plugin XML after it. With
    // no newline, indexOf gives -1 and substring(0, -1) throws.
    val pluginXmlIndex = extraDirs.indexOf('\n')
    val dotNetExtraPaths = extraDirs.substring(0, pluginXmlIndex).trim()
    val dotNetPluginXml = extraDirs.substring(pluginXmlIndex + 1)
    val extraFlags = extraFlagsList.readText().split('\n').filter { it.isNotEmpty() }
    // Each non-empty line must be key=value. A line without '=' throws IndexOutOfBounds. Everything
    // after the first '=' is the value, so "A=b=c" becomes A to "b=c". When keys repeat, the last one
    // wins.
    val extraEnvVars = extraEnvVarsMap.readText().split('\n').filter(String::isNotEmpty).map {
      val operands = it.split("=", limit = 2)
      operands[0] to operands[1]
    }.toMap()

    preparedProcess = EarlyReSharperProcess(lifetimeDef.lifetime, preparedWire.realWire.port, extraFlags, dotNetExtraPaths, dotNetPluginXml, extraEnvVars)
  }

  /**
   * Stands in until the real dispatcher is set. Queued tasks are buffered; every other member
   * throws, so calling them early fails loudly.
   */
  private inner class StubScheduler : IRdDispatcher {
    override val executionOrder: ExecutionOrder
      get() = ExecutionOrder.Sequential
    override val isActive: Boolean
      get() = noSchedulerSet()

    override fun queue(action: () -> Unit) {
      synchronized (actionsToQueue) {
        // Checks again under the lock. Once the scheduler has been switched, a caller that still
        // holds a reference to the stub forwards its task instead of adding it to a list that will
        // not be drained again.
        if (this@EarlyBackendStarter.actualScheduler !== this) {
          this@EarlyBackendStarter.actualScheduler.queue(action)
        }
        else {
          this@EarlyBackendStarter.actionsToQueue.add(action)
        }
      }
    }

    override val backgroundScheduler: IScheduler
      get() = noSchedulerSet()

    override fun suppressPumping(lifetime: Lifetime) = noSchedulerSet()

    override fun repost() = noSchedulerSet()

    override fun allowBackgroundThreadAndSuppressPumping(lifetime: Lifetime) = noSchedulerSet()

    override fun allowAllBackgroundThreadsAndSuppressPumping(lifetime: Lifetime) = noSchedulerSet()

    override fun pumpProtocolQueue(condition: () -> Boolean) = noSchedulerSet()

    override fun flush() = noSchedulerSet()

    /**
     * Returns Nothing, which lets it satisfy each member's return type.
     */
    private fun noSchedulerSet(): Nothing = throw IllegalStateException("No actual scheduler was set for the early start scheduler proxy")
  }
}
