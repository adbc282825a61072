/*
 * Launches an external profiler against a .NET process and collects the snapshot file it writes.
 * Public companion entry points create a profiler instance that holds the snapshot directory and
 * the compression flag. The private startProfiling records the pid in a process-wide set, runs the
 * work on Dispatchers.IO and removes the pid afterwards. Command lines come from
 * attachProfilerCommandLine or startUnderProfilerCommandLine, both built on
 * createProfilerCommandLine. A memory snapshot just runs the profiler process to exit; the other
 * kinds go through DotTraceProfilingSession, which reads service messages from the process output
 * and writes commands to its stdin.
 */
package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.execution.ParametersListUtil
import com.intellij.util.io.createDirectories
import com.jetbrains.rdclient.util.idea.toIOFile
import com.jetbrains.rider.NetCoreRuntime
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.diagnostics.ProfilerArgs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.io.BufferedWriter
import java.io.File
import java.io.OutputStreamWriter
import java.nio.file.Path
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

/**
 * Each instance serves one profiling call. A null customDir means snapshots go under
 * RiderSnapshots in the user's home directory.
 */
@ApiStatus.Internal
class DotnetSelfProfiler private constructor(private val customDir: File? = null,
                                             internal val compressFile: Boolean = true) {
  /**
   * Progress steps reported to the progress flow. The Memory path emits SavingSnapshot directly,
   * because it has no separate attach or wait phase.
   */
  enum class ProfilingStatus {
    AttachToProcess,
    WaitForStop,
    SavingSnapshot
  }

  /**
   * Memory uses the memory profiler executable and a .dmw file. The other three kinds share the
   * trace executable, and Sampling and Tracing both produce a .dtp file.
   */
  enum class SnapshotKind {
    Memory,
    Sampling,
    Timeline,
    Tracing
  }

  private suspend fun startProfiling(args: ProfilerArgs, info: ProfiledProcessInfo, action: suspend (ProfilingStatus) -> Unit): File {
    // The set lives in the companion, so a second request for the same pid throws even from
    // another instance. The throw comes before the try, so a rejected call never removes the pid
    // that the running session still owns.
    if (!processesUnderProfiling.add(info.pid))
      throw IllegalStateException("Process is already under profiling")
    try {
      return withContext(Dispatchers.IO, DotnetSelfProfilerStartProfilingClosure2(args, info, this, action))
    }
    finally {
      // Runs on success, failure and cancellation alike, so the pid can be profiled again
      // afterwards.
      processesUnderProfiling.remove(info.pid)
    }
  }

  /**
   * Returns whether the snapshot was produced. Memory counts as success on exit code 0; the other
   * kinds use the session result.
   */
  internal suspend fun startProfilingInternal(
    progress: MutableSharedFlow<ProfilingStatus>,
    handler: OSProcessHandler,
    kind: SnapshotKind,
  ): Boolean {
    return if (kind == SnapshotKind.Memory) {
      progress.emit(ProfilingStatus.SavingSnapshot)
      startDotmemoryProfilingSession(handler)
    } else {
      DotTraceProfilingSession.start(progress, handler)
    }
  }

  /**
   * startNotify has to come before waitFor so the handler starts reading the process output.
   * waitFor blocks the calling thread until exit. A missing exit code counts as failure.
   */
  private fun startDotmemoryProfilingSession(handler: OSProcessHandler): Boolean {
    handler.startNotify()
    handler.waitFor()
    return handler.exitCode?.let { it == 0 } ?: false
  }

  /**
   * Every call creates a fresh uniquely named directory, with deleteOnExit set, under the base
   * dir. For example, name "s" with Timeline gives <new dir>/s.dtt.
   */
  internal fun prepareSnapshotFilePath(name: String, kind: SnapshotKind): File {
    val baseDir = customDir ?: File(System.getProperty("user.home")).resolve("RiderSnapshots")
    val dir = FileUtil.createTempDirectory(baseDir, name, null, true)
    return when (kind) {
      SnapshotKind.Memory -> dir.resolve("$name.dmw")
      SnapshotKind.Sampling -> dir.resolve("$name.dtp")
      SnapshotKind.Tracing -> dir.resolve("$name.dtp")
      SnapshotKind.Timeline -> dir.resolve("$name.dtt")
    }
  }

  /**
   * The zip sits next to the snapshot directory, not inside it. If "s.zip" exists, it tries "s
   * 1.zip", then "s 2.zip", and so on, until a name is free.
   */
  internal fun getZipFileName(dir: File, name: String): File {
    var zipFile = dir.parentFile.resolve("$name.zip")
    var i = 1
    while (zipFile.exists()) {
      zipFile = zipFile.parentFile.resolve("$name ${i++}.zip")
    }
    return zipFile
  }

  internal fun createProfilerProcessHandler(cmd: GeneralCommandLine): OSProcessHandler =
    DotnetSelfProfilerCreateProfilerProcessHandlerClosure(cmd).also {
      // The listener is attached before the handler is returned, so it sees output from the moment
      // the process starts.
      it.addProcessListener(DotnetSelfProfilerCreateProfilerProcessHandlerClosure2x1(cmd))
    }

  /**
   * Turns service lines from the profiler's stdout into deferreds and drives snapshot and
   * disconnect through its stdin. Construct it before output starts arriving, or early messages
   * are missed.
   */
  internal class DotTraceProfilingSession(
    parentJob: Job,
    private val handler: OSProcessHandler
  ) {

    /**
     * This job is a child of parentJob. If it completes exceptionally, the parent is cancelled, so
     * an unexpected process exit aborts the caller's scope.
     */
    val processChildJob = Job(parentJob)

    /**
     * Completes when the process terminates or profiling could not be started.
     */
    private val processJob = Job()

    /**
     * Whether completing [processJob] completes [processChildJob] exceptionally; cleared once [disconnect] starts.
     */
    private var completeProcessChildJobExceptionally = true

    /**
     * Each deferred is completed from the output listener. complete() has no effect after the
     * first call, so a repeated message is ignored.
     */
    private val startedDeferred = CompletableDeferred<Unit>()
    private val snapshotSavedDeferred = CompletableDeferred<Boolean>()
    private val disconnectedDeferred = CompletableDeferred<Unit>()

    companion object {
      // coroutineScope returns only after all its children finish. waitFor then blocks until the
      // profiler process has fully exited, even when the result is already known.
      suspend fun start(progress: MutableSharedFlow<ProfilingStatus>, handler: OSProcessHandler): Boolean {
        val success = coroutineScope(DotnetSelfProfilerDotTraceProfilingSessionCompanionStartSuccessClosure(progress, handler))
        handler.waitFor()
        return success
      }
    }

    init {
      // Callbacks arrive on the handler's reader threads, not in the caller's coroutine.
      handler.addProcessListener(object : ProcessListener {
        override fun processTerminated(event: ProcessEvent) {
          val message = "Process terminated: exitCode: ${event.exitCode}, text:${event.text}"
          thisLogger().info(message)
          completeProcessJob(message)
        }

        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
          val logger = thisLogger()
          // A leading byte-order mark is stripped; otherwise the prefix checks below would fail on
          // the first line.
          val text = event.text.trimStart('\uFEFF')
          // Treated like termination, so anything waiting on processJob wakes up and, outside
          // disconnect, the parent job is cancelled.
          if (text.startsWith("Unable to start profiling")) {
            logger.warn("Detected unable to start profiling.")
            completeProcessJob(text)
            return
          }
          val startingString = "##dotTrace["
          if (!text.startsWith(startingString)) return
          // The literal prefixes are exact; "snapshot-saved" has no closing quote, so longer
          // variants of that message also match.
          if (text.startsWith("##dotTrace[\"started\"")) {
            logger.info("Detected profiling started.")
            startedDeferred.complete(Unit)
          } else if (text.startsWith("##dotTrace[\"disconnected\"")) {
            logger.info("Detected profiler disconnected.")
            disconnectedDeferred.complete(Unit)
          } else if (text.startsWith("##dotTrace[\"get-snapshot-error\"")) {
            logger.info("Detected get snapshot error.")
            // Completing with false makes waitForSnapshotSaved return false instead of hanging.
            snapshotSavedDeferred.complete(false)
          } else if (text.startsWith("##dotTrace[\"snapshot-saved")) {
            logger.info("Detected snapshot saved.")
            snapshotSavedDeferred.complete(true)
          }
        }

        // Can run twice, for example after "Unable to start" and again on termination. Later calls
        // do nothing, because the jobs are already complete.
        private fun completeProcessJob(message: String) {
          processJob.complete()
          if (completeProcessChildJobExceptionally) {
            processChildJob.completeExceptionally(Exception(message))
          }
          else {
            processChildJob.complete()
          }
        }
      })
    }

    /**
     * startedDeferred is completed only by the "started" message, so this suspends forever if the
     * process dies first. A caller needing failure detection must also watch processChildJob.
     */
    suspend fun waitForStart() {
      startedDeferred.await()
    }

    internal suspend fun waitForSnapshotSaved(): Boolean {
      return snapshotSavedDeferred.await()
    }

    /**
     * NonCancellable lets the snapshot and disconnect sequence finish even if the caller is
     * cancelled. Clearing the flag first means the process exiting during disconnect completes
     * processChildJob normally and does not cancel the parent.
     */
    suspend fun disconnect(): Boolean = withContext(NonCancellable) {
      completeProcessChildJobExceptionally = false

      // The disconnect sequence is raced below against the termination of the process.
      val disconnectTask = async(block = DotnetSelfProfilerDotTraceProfilingSessionDisconnectDisconnectTaskClosure2x1(this@DotTraceProfilingSession))
      // Whichever finishes first decides the result: the command sequence, or the process ending
      // before the sequence completes.
      select<Boolean> {
        disconnectTask.onAwait(DotnetSelfProfilerDotTraceProfilingSessionDisconnectClosure2x1x1())
        processJob.onJoin(DotnetSelfProfilerDotTraceProfilingSessionDisconnectClosure2x1x2(disconnectTask))
      }
    }

    /**
     * The order matters: the snapshot must be reported saved (or failed) before disconnect is
     * sent. The result is true only when the snapshot-saved message arrived.
     */
    internal suspend fun disconnectAndWait(): Boolean {
      val logger = thisLogger()
      var saved = false
      BufferedWriter(OutputStreamWriter(handler.processInput, Charsets.UTF_8)).use { writer ->
        writer.write("##dotTrace[\"get-snapshot\"]")
        writer.newLine()
        writer.flush()
        logger.info("get-snapshot command sent.")

        logger.info("Waiting for snapshot save.")
        saved = waitForSnapshotSaved()
        logger.info("Sending the disconnect command.")
        // There is no explicit flush here; closing the writer at the end of use flushes this line
        // and closes the process stdin.
        writer.write("##dotTrace[\"disconnect\"]")
        writer.newLine()
        saved
      }
      logger.info("Sent disconnect command, waiting for disconnect.")
      // Suspends until the disconnected message arrives. If the process exits first, the select in
      // disconnect returns through processJob instead.
      disconnectedDeferred.await()
      return saved
    }
  }

  companion object {
    /**
     * The probing-path list is passed to the profiler process in this environment variable.
     */
    const val RIDER_BACKEND_PROFILER_ADDITIONAL_PROBING_PATHS_ENVIRONMENT_VARIABLE = "RIDER_BACKEND_PROFILER_ADDITIONAL_PROBING_PATHS"

    internal val logger = thisLogger()

    /**
     * A concurrent set, because profiling calls for different pids may add and remove at the same
     * time.
     */
    private val processesUnderProfiling = ConcurrentHashMap.newKeySet<Int>()

    /**
     * Lookup order: the customizer override, then the CI layout (outside a Gradle test worker),
     * then tools/profiler in an installed IDE, and finally the bundled bin dir when running from
     * sources or a dev server.
     */
    private fun getDefaultProfilingToolLocation(): File {
      DotnetSelfProfilerPathsCustomizer.getCustomProfilerLocation()?.let {
        return it
      }

      val defaultProfilingToolLocation = if (isUnderTeamCity() && System.getProperty("org.gradle.test.worker") == null) {
        // Tries out/bundle-profiler three levels above the home path first, and falls back to the
        // one under the home path when that is not a directory.
        PathManager.getHomePath().toIOFile().parentFile.parentFile.parentFile.resolve("out").resolve("bundle-profiler")
          .takeIf { it.isDirectory }
        ?: PathManager.getHomePath().toIOFile().resolve("out").resolve("bundle-profiler")
      }
      else {
        if (!PluginManagerCore.isRunningFromSources() && !AppMode.isDevServer()) {
          PathManager.getHomePath().toIOFile().resolve("tools").resolve("profiler")
        }
        else {
          RiderEnvironment.getBundledBinDir()
        }
      }

      return defaultProfilingToolLocation
    }

    /**
     * Lists the backend directory plus each bundled plugin's DotFiles subfolder, skipping one that
     * equals the backend directory. When running from sources or a dev server, it returns an empty
     * list, without even the backend directory.
     */
    private fun getProbingPathsFromBundledPluginsDir(): List<File> {
      val bundledPluginsDir = if (isUnderTeamCity() && System.getProperty("org.gradle.test.worker") == null) {
        val ideaHomePath = PathManager.getHomePath().toIOFile().let {
          if (AppMode.isDevServer()) {
            it.parentFile.parentFile.parentFile
          } else it
        }
        ideaHomePath.resolve("out").resolve("rider").resolve("plugins-backend-parts")
          .takeIf { it.isDirectory }
        ?: PathManager.getHomePath().toIOFile()
          .let { if (AppMode.isDevServer()) {
            it.parentFile.parentFile.parentFile
          } else it }
          .resolve("out").resolve("rider").resolve("classes").resolve("production")
      }
      else {
        if (!PluginManagerCore.isRunningFromSources() && !AppMode.isDevServer()) {
          PathManager.getPreInstalledPluginsPath().toIOFile()
        }
        else {
          return emptyList()
        }
      }

      val riderBackendDirectory = RiderEnvironment.riderBackendDirectory
      return listOf(riderBackendDirectory) +
             bundledPluginsDir.listFiles().orEmpty().mapNotNull {
               val dotFilesDir = it.resolve("DotFiles")
               return@mapNotNull if (dotFilesDir.isDirectory &&
                                     !FileUtil.filesEqual(dotFilesDir, riderBackendDirectory)) dotFilesDir
               else null
             }
    }

    /**
     * Resolved once per JVM, so later changes to the customizer are not picked up.
     */
    val defaultSelfProfilingToolLocation: File by lazy {
      getDefaultProfilingToolLocation()
    }

    /**
     * Entries are joined with ';'; for example, directories A and B give "A;B".
     */
    val riderBackendProfilerAdditionalProbingPaths: String by lazy {
      (DotnetSelfProfilerPathsCustomizer.getAdditionalProbingPaths() + getProbingPathsFromBundledPluginsDir())
        .joinToString(";")
    }

    private fun getProfilerExeName(kind: SnapshotKind): String =
      when (kind) {
        SnapshotKind.Memory -> "dotMemory.exe"
        // The .exe name is used on every OS; off Windows, findProfilerExe runs it through the .NET
        // CLI.
        SnapshotKind.Sampling, SnapshotKind.Tracing, SnapshotKind.Timeline -> "dottrace.exe"
      }

    /**
     * True only while a startProfiling call for that pid is in progress.
     */
    fun isUnderProfiling(pid: Int): Boolean = pid in processesUnderProfiling


    fun getProfiler(kind: SnapshotKind): File {
      return defaultSelfProfilingToolLocation.resolve(getProfilerExeName(kind))
    }

    suspend fun startSamplingProfiling(info: ProfiledProcessInfo,
                                       customDir: File? = null,
                                       compressFile: Boolean = true,
                                       action: suspend
                                       (ProfilingStatus) -> Unit): File =
      startProfiling(info, ProfilerArgs(SnapshotKind.Sampling), customDir, compressFile, action)


    suspend fun startTimelineProfiling(info: ProfiledProcessInfo,
                                       customDir: File? = null,
                                       compressFile: Boolean = true,
                                       action: suspend
                                       (ProfilingStatus) -> Unit): File =
      startProfiling(info, ProfilerArgs(SnapshotKind.Timeline), customDir, compressFile, action)

    /**
     * Memory passes a fixed status action, so callers supply no callback.
     */
    suspend fun getMemorySnapshot(info: ProfiledProcessInfo, customDir: File? = null, compressFile: Boolean = true): File =
      startProfiling(info, ProfilerArgs(SnapshotKind.Memory), customDir, compressFile, DotnetSelfProfilerCompanionGetMemorySnapshotClosure2())

    suspend fun startProfiling(
      info: ProfiledProcessInfo,
      args: ProfilerArgs,
      customDir: File? = null,
      compressFile: Boolean = true,
      action: suspend (ProfilingStatus) -> Unit
    ): File =
      DotnetSelfProfiler(customDir, compressFile).startProfiling(args, info, action)

    /**
     * Starts a new process under the profiler. Snapshots go to a folder named "<kind> <date>
     * <time>" that is created right away. Two calls within the same second share that folder.
     */
    fun startUnderProfilerCommandLine(args: ProfilerArgs, snapshotDir: Path): GeneralCommandLine {
      return createProfilerCommandLine(args) { cmd ->
        val saveToFolder = "${args.kind} " +
                           OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss"))
        val saveToPath = snapshotDir.resolve(saveToFolder).createDirectories()
        if (args.kind == SnapshotKind.Memory) {
          cmd.withParameters("start", "--save-to-dir=${saveToPath}")
        }
        else {
          cmd.withParameters(
            "start",
            "--profiling-type=${args.kind}",
            "--save-to=${saveToPath}"
          )
          // Off Windows, the trace profiler is told to target .NET Core.
          if (!SystemInfo.isWindows) {
            cmd.addParameter("--framework=NetCore")
          }
        }
      }
    }

    /**
     * Memory takes a one-shot snapshot straight to filePath. The other kinds attach with commands
     * read from stdin, which DotTraceProfilingSession writes to.
     */
    fun attachProfilerCommandLine(args: ProfilerArgs,
                                  pid: Int,
                                  filePath: File): GeneralCommandLine {
      return createProfilerCommandLine(args) { cmd ->
        if (args.kind == SnapshotKind.Memory) {
          cmd.withParameters("get-snapshot", pid.toString(), "--save-to-file=$filePath")
        }
        else {
          cmd.withParameters(
            "attach",
            "$pid",
            "--profiling-type=${args.kind}",
            "--service-input=stdin",
            "--save-to=$filePath"
          )
        }
      }
    }

    /**
     * Parameters end up in this order: executable, then kind-specific ones from the callback, then
     * --no-check-for-updates, then the user's extra arguments. Extra arguments are split with
     * Windows quoting rules only on Windows.
     */
    private fun createProfilerCommandLine(args: ProfilerArgs, command: (GeneralCommandLine) -> Unit): GeneralCommandLine {
      val profilerCmd = findProfilerExe(args.kind, args.useGlobalTool)
      command(profilerCmd)
      profilerCmd.addParameter("--no-check-for-updates")
      if (args.additionalArgs.isNotEmpty()) {
        val additionalParameters = ParametersListUtil.parse(args.additionalArgs, SystemInfo.isWindows)
        for (parameter in additionalParameters) {
          profilerCmd.addParameter(parameter)
        }
      }

      profilerCmd.withEnvironment(
        RIDER_BACKEND_PROFILER_ADDITIONAL_PROBING_PATHS_ENVIRONMENT_VARIABLE ,
        riderBackendProfilerAdditionalProbingPaths
      )

      return profilerCmd
    }

    fun findProfilerExe(kind: SnapshotKind, useGlobalTool: Boolean): GeneralCommandLine {
      // The global tool cannot be combined with Memory; error throws IllegalStateException, as it
      // does for a missing executable.
      if (useGlobalTool && kind == SnapshotKind.Memory) error("Can't use global tool flag with Memory kind")
      if (useGlobalTool) return DotTraceGlobalTool.createCommandLine()
      val profilerFile = getProfiler(kind)
      if (!profilerFile.exists()) error("ProfilerFile: $profilerFile doesn't exist")
      if (SystemInfo.isWindows)
        return GeneralCommandLine(profilerFile.canonicalPath)

      // Off Windows, the executable path is passed as the first argument to the .NET CLI.
      return GeneralCommandLine(NetCoreRuntime.cliPath.value, profilerFile.canonicalPath)
    }
  }
}
