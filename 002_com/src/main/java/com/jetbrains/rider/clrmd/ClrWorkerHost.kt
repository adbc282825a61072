package com.jetbrains.rider.clrmd

import com.intellij.openapi.components.Service
import com.intellij.util.TimeoutUtil
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.platform.diagnostics.ThreadDumpResult
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.threading.coroutines.withLifetime
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.model.clrStackWorker.ClrStackWorkerModel
import com.jetbrains.rider.model.clrStackWorker.CollectStackTracesArgs
import com.jetbrains.rider.model.clrStackWorker.CollectStackTracesResult
import com.jetbrains.rider.model.clrStackWorker.clrStackWorkerModel
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.system.CpuArch
import com.jetbrains.rd.platform.util.applicationOrNull
import com.jetbrains.rd.util.threading.asRdScheduler
import java.lang.invoke.MethodHandles
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope

/**
 * Application service that keeps one long-lived stack worker process and serves stack-trace
 * requests through it. The init loop restarts the worker each time it exits. While the worker is
 * connected, requests go over an rd protocol model; otherwise they fall back to a one-shot process
 * run by collectStackTracesExec.
 */
@Service
internal class ClrWorkerHost(scope: CoroutineScope) : LifetimedService() {

  /**
   * Set when a worker's protocol is created and cleared when its lifetime ends. It is read from
   * request coroutines, so it is volatile. Null sends requests to the exec fallback.
   */
  @Volatile
  private var currentModel : ClrStackWorkerModel? = null

  /**
   * Held around each request to the model, so at most one collectStackTraces call is in flight to
   * the worker at a time.
   */
  internal val setWorkerPidMutex = Mutex()
  internal val isInitializedFlow = MutableStateFlow(false)

  init {
    // The supervision loop runs on the single-threaded dispatcher, the same thread that backs the
    // rd scheduler used by the protocol.
    scope.launch(dispatcher) {
      val backendPid = ProcessHandle.current().pid()
      val workerLogDir = RiderEnvironment.backendThreadDumpDir.resolve("WorkerLogs")

      // Each pass runs one worker until it ends, then decides whether to start another.
      while (true) {
        val startTime = System.nanoTime()

        try {
          runWorker(workerLogDir, backendPid)
        }
        catch (e: CancellationException) {
          // If the service scope itself was cancelled, this rethrows and the loop ends quietly.
          // Any other cancellation is logged as an error, and the loop goes on to the restart
          // check.
          ensureActive()
          logger.error("ClrStackWorker was unexpectedly cancelled", Exception(e))
        }
        catch (e: Throwable) {
          logger.error(e)
        }

        // A run that lasted 3 s stops the loop for good, while a run that lasted 60 s starts a new
        // worker. This keeps a worker that fails on startup from being respawned forever.
        if (TimeoutUtil.getDurationMillis(startTime) < 10000) {
          logger.error("ClrStack worker host exited unexpectedly less then in 10 seconds after process creation. Do not try to restart it")
          break
        }
      }
    }.invokeOnCompletion {
      // This runs however the loop ends: by break, failure or cancellation. Waiters in
      // collectStackTraces are then no longer blocked and fall through to the exec path once
      // currentModel is null.
      isInitializedFlow.value = true
    }
  }

  private suspend fun runWorker(logDir: File, backendPid: Long) {
    // withLifetime gives the worker run a Lifetime bound to this coroutine. Ending the run
    // terminates that lifetime and with it the protocol set up in startNewProcess.
    withLifetime(ClrWorkerHostRunWorkerClosure2(logDir, backendPid, this))
  }

  /**
   * Opens a server socket wire and protocol on the shared scheduler and publishes the model as
   * currentModel. It then launches the worker with the listening port and the backend pid as
   * arguments, with stdout and stderr sent to the given files.
   */
  internal fun startNewProcess(lifetime: Lifetime, out: File, err: File, logDir: File, backendPid: Long): Process {
    val serializers = Serializers(IdeRootMarshallersProvider)
    val wire = SocketWire.Server(lifetime, scheduler, null, "FrontendToClrStackWorker")
    val identity = Identities(IdKind.Server)
    val protocol = Protocol("FrontendToClrStackWorker", serializers, identity, scheduler, wire, lifetime)
    val model = protocol.clrStackWorkerModel

    currentModel = model
    // On termination the worker is told to close, new requests switch to the exec fallback, and
    // the redirected output files are removed.
    lifetime.onTermination {
      model.close.fire()
      currentModel = null

      out.delete()
      err.delete()
    }

    val ss = listOf(
      "--port=${wire.port}",
      "--parentPid=${backendPid}",
    )
    // On Windows Arm64 this throws. The init loop catches the throwable, and because that happens
    // within 10 s the loop stops without retrying.
    return startClrStackWorker(ss) {
      redirectOutput(out)
      redirectError(err)
      val environment = environment()
      // The worker gets its log directory and a .NET runtime GC memory setting through environment
      // variables.
      environment["CLR_STACK_WORKER_LOG_DIR"] = logDir.absolutePath
      environment["DOTNET_GCConserveMemory"] = "9"
    } ?: error("ClrStack worker can't be started on this platform")
  }

  /**
   * Switches to the single-threaded dispatcher, so the wait and the request are ordered with the
   * supervision loop.
   */
  suspend fun collectStackTraces(pid: Long, dumpDir: File): ThreadDumpResult? {
    return withContext(dispatcher) {
      // Wait till the worker host is initialized, then issue the request
      isInitializedFlow.first(ClrWorkerHostCollectStackTracesClosure2x1())
      return@withContext doCollectStackTraces(pid, dumpDir)
    }
  }

  private suspend fun doCollectStackTraces(pid: Long, dumpDir: File): ThreadDumpResult? {
    // With no connected worker, the request runs as a separate one-shot process instead.
    val model = currentModel ?: return collectStackTracesExec(pid, dumpDir)

    try {
      return setWorkerPidMutex.withLock {
        // The timeout and the suspend flag are read from the registry per request, so registry
        // changes apply to the next call.
        extractDumpResult(pid, dumpDir, model.collectStackTraces.startSuspending(CollectStackTracesArgs(
          pid.toInt(),
          defaultTimeoutMs,
          suspendTargetProcess)))
      }
    }
    catch (ce: Throwable) {
      // Throwable includes CancellationException. If the caller was cancelled, the exception is
      // rethrown rather than logged, and other failures return null.
      currentCoroutineContext().ensureActive()
      logger.error("Failed to collect thread dumps for $pid.", ce)
      return null
    }
  }

  private fun extractDumpResult(pid: Long, dumpDir: File, stackTraces: CollectStackTracesResult): ThreadDumpResult? {
    // A non-null errorMessage means no dump was made. A "Timeout" message only warns, while any
    // other message logs an error.
    stackTraces.errorMessage?.let { error ->
      if (error == "Timeout") logger.warn("Failed to collect stack dumps for $pid in ${defaultTimeoutMs}ms")
      else logger.error("Failed to collect stack dumps for $pid. Error:$error")
      return null
    }

    val threadDumpFileName = getDumpFileName(pid, dumpDir)

    // The output is a summary line of counts, then "Thread: id" for each thread followed by its
    // frames, each indented by a tab.
    threadDumpFileName.printWriter().use { writer ->
      writer
        .appendLine(
          "Number of threads without frames: ${stackTraces.numberOfThreadsWithoutFrames}, " +
          "Number of well known threads: ${stackTraces.numberOrWellKnownThreads}, " +
          "Number of threads with damaged frame pointers: ${stackTraces.numberOfThreadsWithDamagedFramePointers}")
      for (ti in stackTraces.threads) {
        writer
          .appendLine("Thread: ${ti.id}")
        for (frame in ti.frames) {
          writer
            .appendLine("\tat $frame")
        }
      }
    }

    // The same file is passed as both arguments of ThreadDumpResult.
    return ThreadDumpResult(threadDumpFileName, threadDumpFileName)
  }
}

/**
 * The worker path is used only when its registry flag is on and an application exists. Otherwise
 * the exec path runs, which also happens outside the IDE application.
 */
internal suspend fun collectStackTraces(pid: Long, customDumpDir: File?): ThreadDumpResult? {
  val dumpDir = customDumpDir ?: RiderEnvironment.backendThreadDumpDir
  if (useClrStackWorker) {
    val application = applicationOrNull
    if (application != null) {
      val host = application.serviceAsync<ClrWorkerHost>()
      return host.collectStackTraces(pid, dumpDir)
    }
  }
  return collectStackTracesExec(pid, dumpDir)
}

/**
 * Registry getters read the current value on every access rather than caching it.
 */
private val useClrStackWorker: Boolean
  get() = Registry.`is`("dotnet.clr.stack.use.worker", true)

internal val defaultTimeoutMs: Int
  get() = Registry.intValue("dotnet.clr.stack.timeout", 5000)

internal val suspendTargetProcess: Boolean
  get() = Registry.`is`("dotnet.clr.stack.suspend.target.process", false)

val useNewClrStack: Boolean
  get() = Registry.`is`("dotnet.clr.stack.new", true)

internal val throttlingTimeout: Int
  get() = Registry.intValue("dotnet.clr.stack.throttling.timeout", 10000)

// Single-threaded dispatcher on top of Dispatchers.IO
@OptIn(ExperimentalCoroutinesApi::class)
internal val dispatcher = Dispatchers.IO.limitedParallelism(1)

/**
 * Sharing the dispatcher means protocol callbacks and host coroutines never run concurrently.
 */
internal val scheduler = dispatcher.asRdScheduler

internal val logger = Logger.getInstance(MethodHandles.lookup().lookupClass())

/**
 * One-shot mode: the worker writes the dump straight to the file named here. NonCancellable
 * ensures that a started process is always waited on for its exit code and output. A null start or
 * a non-zero exit returns null.
 */
internal suspend fun collectStackTracesExec(pid: Long, dumpDir: File): ThreadDumpResult? {
  val dumpFile = getDumpFileName(pid, dumpDir)

  val args = mutableListOf("--pid=$pid", "--timeout=$defaultTimeoutMs", "--save-to=${dumpFile.absolutePath}")
  if (suspendTargetProcess)
    args.add("--suspend")
  return withContext(NonCancellable) {
    val process = startClrStackWorker(args) ?: return@withContext null

    val output = StringBuilder()
    val error = StringBuilder()

    val exitCode = coroutineScope(ClrWorkerHostCollectStackTracesExecExitCodeClosure2x1(process, output, error))

    if (exitCode != 0) {
      logger.warn("ClrStack exited with an error code: $exitCode.\nOutput:\n$output,\nError:\n$error")
      return@withContext null
    }
    logger.info("ClrStack: ${args.joinToString()} finished successfully")
    ThreadDumpResult(dumpFile, dumpFile)
  }
}

/**
 * For pid 1234 the name is 1234_ followed by the local time in yyyy-MM-dd_HH-mm-ss.SSS and ".txt".
 * Two calls for one pid within the same millisecond get the same file.
 */
fun getDumpFileName(pid: Long, dumpDir: File): File {
  val pidAndTime = "${pid}_${LocalDateTime
    .now()
    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss.SSS"))}"
  val dumpFile = File(dumpDir, "$pidAndTime.txt")
  return dumpFile
}

fun startClrStackWorker(args: List<String>, customize: ProcessBuilder.() -> Unit = {}): Process? {
  // Returning null here lets callers treat the platform as unsupported without an exception.
  if (SystemInfo.isWindows && CpuArch.isArm64()) {
    logger.info("It's impossible to get dumps, because ClrMD doesn't support Windows Arm.")
    return null
  }

  val worker = RiderEnvironment.getBundledFile("JetBrains.ClrStack.Worker.exe")
  val processBuilder = RiderEnvironment
      .createProcessBuilderForAssembly(worker.absolutePath, *args.toTypedArray())

  // Callers' redirects and environment changes are applied before start, since they have no effect
  // afterwards.
  processBuilder.customize()

  logger.info("start clrStack process: ${args.joinToString()}")
  return processBuilder.start()
}
