/*
 * Wraps a running perf recording as a file-based profiler process. Once the dump file is ready, it
 * is run through PerfScriptProcess, and each sample's frames are added as one stack to a call-tree
 * builder. The result comes back as DataReady, paired with a collapsed-format dump writer.
 * Stopping uses a soft kill when the handler asks for one; otherwise it sends SIGTERM to perf's
 * PID, found locally or in the remote process list, and falls back to destroyProcess. The dump is
 * deleted after reading or on failure only when the deleteOutputOnExit setting is on.
 */
package com.intellij.profiler.clion.perf

import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.FileBasedProfilerProcess
import com.intellij.profiler.LegacyBridgeProfilerConfiguration
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.clion.profilerMessage
import com.intellij.profiler.fastRemoveCppFunctionArgs
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.ui.NativeCallStackElementRenderer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * outputPerfDataFile serves twice: as the dump file handed to the base class, and as the argument
 * that identifies the perf process on a remote host.
 */
class PerfProfilerProcess<TargetProcess : ProfilerTargetProcess>(
  private val perfProcessHandler: BaseProcessHandler<*>,
  targetProcess: TargetProcess,
  private val outputPerfDataFile: Path,
  val attachedTimestamp: Long,
  private val environmentHost: ProfilerEnvironmentHost,
  project: Project
) : FileBasedProfilerProcess<TargetProcess>(project, targetProcess, File("$outputPerfDataFile")) {

  init {
    // Runs during construction, so the listener is attached to the perf handler before any other
    // member can be called.
    initTargetProcessLifecycleListener(perfProcessHandler)
  }

  override val profilerConfiguration = LegacyBridgeProfilerConfiguration("legacy.perf", "Perf")

  override val helpId: String = "procedures.profiler"

  override fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState {
    // The dump path is translated through the environment host before use, so reading works for
    // remote hosts too.
    val dumpPath = environmentHost.getPath(dump.path, project)
    return try {
      processPerfData(dumpPath, indicator)
    } catch (e: Throwable) {
      // Any failure, cancellation included, first removes the dump, subject to the same setting as
      // a normal run.
      tryDeletePerfData(dumpPath)

      // Cancellation is rethrown so the progress framework sees it; every other failure becomes a
      // ProfilerError whose text is the exception message, or empty when it has none.
      if (e is ProcessCanceledException) {
        throw e
      }

      staticLogger.warn("Error while reading dump from ${dump.path}", e)
      return ProfilerError(e.message ?: "")
    }
  }

  private fun processPerfData(dump: Path, indicator: ProgressIndicator): ProfilerState {
    val chartBuilder = DummyCallTreeBuilder<BaseCallStackElement>()
    // The second callback lets the script runner trigger dump deletion itself.
    PerfScriptProcess.execute(dump,
      { sample -> addStackToChart(chartBuilder, sample) },
      { tryDeletePerfData(dump) },
      project, indicator, environmentHost)
    val data = NewCallTreeOnlyProfilerData(chartBuilder, NativeCallStackElementRenderer.INSTANCE)
    return DataReady(data, createDumpWriter(data))
  }

  private fun createDumpWriter(data: NewCallTreeOnlyProfilerData) =
    CollapsedProfilerDumpWriter(data.builder, targetProcess.fullName, attachedTimestamp,
                                { navigatableCall -> navigatableCall.fullName() },
                                { thread -> thread.name })

  private fun addStackToChart(chartBuilder: DummyCallTreeBuilder<BaseCallStackElement>, sample: PerfSample) {
    val info = NativeThread(sample.threadId, sample.threadName)
    // Frames are reversed before mapping, so they reach the builder in the opposite order to the
    // sample's list; each sample adds a weight of 1 under its thread.
    chartBuilder.addStack(info, sample.frames.asReversed().map(::createNavigatableNativeCall), 1)
  }

  private fun createNavigatableNativeCall(frame: PerfFrame): NavigatableNativeCall {
    val binaryName = getBinaryName(frame)
    val functionName = getNormalizedFunctionName(frame)
    return NavigatableNativeCall(binaryName, functionName)
  }

  private fun getBinaryName(frame: PerfFrame): String {
    // Only the last path segment is kept, for example /usr/lib/libc.so.6 becomes libc.so.6.
    return File(frame.binary).name
  }

  /**
   * Argument lists are stripped from C++ signatures so that overloads of one function share a
   * node.
   */
  private fun getNormalizedFunctionName(frame: PerfFrame) = fastRemoveCppFunctionArgs(frame.function, true)

  private fun tryDeletePerfData(dumpPath: Path) {
    if (PerfProfilerSettings.getInstance().state.deleteOutputOnExit) {
      Files.deleteIfExists(dumpPath)
    }
  }

  override val canBeStopped: Boolean
    get() = true

  /**
   * Always reports success; a failed graceful stop falls back to destroyProcess rather than
   * returning false.
   */
  override fun doStop(): Boolean {
    if (perfProcessHandler is KillableProcessHandler && perfProcessHandler.shouldKillProcessSoftly()) {
      perfProcessHandler.destroyProcess()
    } else {
      val isSuccess = trySendSigtermSignal()
      if (!isSuccess) {
        perfProcessHandler.destroyProcess()
      }
    }
    return true
  }

  private fun trySendSigtermSignal(): Boolean {
    // Send SIGTERM signal to let perf stop gracefully
    try {
      // Runs under a synchronous, cancellable modal progress and yields true only when sendSignal
      // returns 0.
      return ProgressManager.getInstance().runProcessWithProgressSynchronously(ThrowableComputable<Boolean, Exception> {
                                                                               val pid = findPid()
                                                                               if (pid == null) {
                                                                                 staticLogger.warn("Cannot find perf PID")
                                                                                 return@ThrowableComputable false
                                                                               }
                                                                               else {
                                                                                 return@ThrowableComputable environmentHost.sendSignal(pid, "TERM", project) == 0
                                                                               }
                                                                             },
                                                                             profilerMessage("perf.profiler.stop.process.progress"),
                                                                             true,
                                                                             project) as Boolean
    }
    catch (e: Exception) {
      staticLogger.warn("Failed to stop perf profiler gracefully", e)
      return false
    }
  }

  private fun findPid(): Int? {
    if (!environmentHost.isRemote(project)) {
      // toIntExact throws if the local PID does not fit in an Int.
      return Math.toIntExact(perfProcessHandler.process.pid())
    }

    // Find target perf process in the process list
    val processList = environmentHost.getProcessList(project)
    // Remotely, the first process named perf whose arguments contain the host-side output path is
    // taken; null when none matches.
    return processList.firstOrNull { it.executableName == "perf" &&
                                     it.args.contains(environmentHost.getEnvPath("$outputPerfDataFile", project)) }?.pid
  }

  companion object {
    @JvmStatic
    private val staticLogger = Logger.getInstance(PerfProfilerProcess::class.java)
  }
}
