/*
 * Samples backend thread dumps while a UI-thread activity runs and keeps them only when the
 * activity turns out slow. startBackendPerformanceWatcher records a single pending request and
 * queues a self-repeating dump step on a pooled Alarm after a start delay.
 * finishBackendPerformanceWatcher measures the elapsed time and either cancels the queued sampling
 * or queues prepareFreezeReport. That report moves the .tdump files whose names sort from the
 * request's start time onward, along with a description, into a per-activity folder. lastRequest
 * and retrySampling are the shared state, and old dump entries are pruned once at construction.
 */
package com.jetbrains.rider.utils

import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ex.ApplicationInfoEx
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchBackground
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.Alarm
import com.intellij.util.getApplication
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rider.NetCoreRuntime
import com.jetbrains.rider.NetCoreUtil
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.inTests.applicationIsPlayBackTestMode
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.ProtocolKeys
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** Monitor backend performance
 * */
class BackendPerformanceWatcher : Disposable {

  companion object {
    fun getInstance(): BackendPerformanceWatcher = service()

    /**
     * Sorts entries by path and deletes the ones that are both outside the last 100 in that order
     * and older than 10 days. With 150 entries, indices 50..149 are kept, and each of 0..49 is
     * deleted only if it is older than 10 days. Nothing happens if the directory can't be listed.
     */
    private fun cleanOldFiles(dir: File) {
      val preservedMinFiles = 100
      val preservedMaxDays = 10
      val sortedChildren = dir.listFiles()?.sorted() ?: return
      for ((i, file) in sortedChildren.withIndex()) {
        // The newest preservedMinFiles entries always survive, as does anything at most
        // preservedMaxDays old; older entries beyond that count are deleted.
        if (i >= sortedChildren.size - preservedMinFiles || ageInDays(file) <= preservedMaxDays) {
          // Try to preserve at least `preservedMinFiles` files
          continue
        }

        // Entries may be the per-activity folders made by prepareFreezeReport; FileUtil.delete
        // removes a directory together with its contents.
        FileUtil.delete(file)
      }
    }

    /**
     * Whole days, truncated: a file 10 days 23 hours old counts as 10 and is kept.
     */
    private fun ageInDays(file: File): Long =
      TimeUnit.DAYS.convert(System.currentTimeMillis() - file.lastModified(), TimeUnit.MILLISECONDS)

    private const val descriptionFileName = "description.txt"

    private const val threadDumpExtensionWithDot = ".tdump"

    private const val isEnabledKey = "rider.backend.performance.watcher.isEnabled"

    /**
     * Registry-backed settings; a zero or negative int value from the registry falls back to the
     * matching Default constant.
     */
    private const val maxAllowedTimeMsKey = "rider.backend.performance.watcher.maxAllowedTimeMs"
    private const val maxAllowedTimeMsDefault = 500

    private const val delayTimeMsKey = "rider.backend.performance.watcher.delayTimeMs"
    private const val delayTimeMsDefault = 500

    private const val samplingIntervalMsKey = "rider.backend.performance.watcher.samplingIntervalMs"
    private const val samplingIntervalMsDefault = 500

    private const val openThreadDumpFolderKey = "rider.backend.performance.watcher.openFolder"
  }

  private val logger = Logger.getInstance(BackendPerformanceWatcher::class.java)

  /**
   * All sampling and report work runs on this alarm's pooled thread, off the UI thread; the alarm
   * is parented to this disposable.
   */
  private val alarm = Alarm(Alarm.ThreadToUse.POOLED_THREAD, this)

  /**
   * Written on the UI thread and read on the alarm thread. dumpBackendThreads reschedules itself
   * only while this flag is true.
   */
  private val retrySampling = AtomicBoolean(false)

  /**
   * Non-null while an activity is being watched. It is touched only on the UI thread, since both
   * entry points assert that, and it limits the watcher to one request at a time.
   */
  private var lastRequest: PerfWatcherRequest? = null

  init {
    // Clean up old thread dumps
    getApplication().executeOnPooledThread {
      cleanOldFiles(RiderEnvironment.backendThreadDumpDir)
    }
  }

  //invoked in UI thread
  internal fun startBackendPerformanceWatcher(
    project: Project,
    customMaxAllowedTimeMs: Int? = null,
    activityDescription: String,
    activityId: String
  ): Boolean {
    getApplication().assertIsDispatchThread()
    if (isPerformanceWatcherDisabled()) {
      return false
    }

    logger.info("Start backend performance monitor")

    // Only an IProtocolHostWithBackend exposes a backend process to sample; any other host makes
    // the start a no-op returning false.
    val protocolHost: IProtocolHostWithBackend = project.getUserData(ProtocolKeys.protocolHostKey) as? IProtocolHostWithBackend ?: run {
      logger.info("Current backend is not supported.")
      return false
    }

    val solutionLifecycle = SolutionLifecycleHost.getInstance(project)
    if (!solutionLifecycle.isBackendLoaded.value) {
      logger.info("Backend isn't loaded.")
      return false
    }

    val resharperProcess = protocolHost.resharperProcess?.resharperProcessHandler?.process ?: run {
      logger.error("resharperProcess == null")
      return false
    }

    val lifetime = protocolHost.lifetime
    if (lifetime.isNotAlive) {
      logger.warn("Backend is already terminated.")
      return false
    }

    val pid = NetCoreRuntime.getRealIdOfBootstrappedProcess(resharperProcess)

    // A second start while one is pending is rejected and leaves the first request untouched.
    if (lastRequest != null) {
      logger.error("The previous request is still processing (skip activity=$activityDescription).")
      return false
    }
    val startDelayMs = getDelayTimeMs()
    val samplingIntervalMs = getSamplingIntervalMs()

    val maxAllowedTimeMs = getCustomMaxAllowedTimeMs(customMaxAllowedTimeMs)

    // Elapsed time uses the monotonic nanoTime. Wall-clock millis are stored separately to name
    // the report folder and to match dump file names.
    val start = System.nanoTime()

    lastRequest = PerfWatcherRequest(
      start, activityDescription, activityId, maxAllowedTimeMs, startDelayMs, System.currentTimeMillis())

    alarm.addRequest({ dumpBackendThreads(lifetime, "${activityId}: ${activityDescription}", listOf(pid), samplingIntervalMs) },
                     startDelayMs)
    // Set only after queueing; the queued step reads it when it fires, startDelayMs later.
    retrySampling.set(true)
    return true
  }

  /**
   * Disabled on the .NET Core runtime and in playback or unit-test mode. Otherwise it is enabled
   * on EAP builds or when the registry flag is set.
   */
  private fun isPerformanceWatcherDisabled(): Boolean {
    return when {
      NetCoreUtil.runOnNetCore() -> true
      applicationIsPlayBackTestMode -> true
      getApplication().isUnitTestMode -> true
      !Registry.`is`(isEnabledKey) && !ApplicationInfoEx.getInstanceEx().isEAP -> true
      else -> false
    }
  }

  /**
   * An explicit value takes precedence over the registry; zero or negative from either source
   * becomes 500 ms.
   */
  private fun getCustomMaxAllowedTimeMs(customMaxAllowedTimeMs: Int?): Int {
    var maxAllowedTimeMs = customMaxAllowedTimeMs
                           ?: Registry.intValue(maxAllowedTimeMsKey)
    if (maxAllowedTimeMs <= 0) {
      logger.warn("Flag `maxAllowedTimeMs` must be more then zero. Using default value...")
      maxAllowedTimeMs = maxAllowedTimeMsDefault
    }
    return maxAllowedTimeMs
  }

  private fun getSamplingIntervalMs(): Int {
    var samplingIntervalMs = Registry.intValue(samplingIntervalMsKey)
    if (samplingIntervalMs <= 0) {
      logger.warn("Flag `samplingIntervalMs` must be greater than zero. Using default value...")
      samplingIntervalMs = samplingIntervalMsDefault
    }
    return samplingIntervalMs
  }

  private fun getDelayTimeMs(): Int {
    var startDelayMs = Registry.intValue(delayTimeMsKey)
    if (startDelayMs <= 0) {
      logger.warn("Flag `delayTimeMs` must be greater than zero. Using default value...")
      startDelayMs = delayTimeMsDefault
    }
    return startDelayMs
  }

  //invoked in UI thread
  internal fun finishBackendPerformanceWatcher() {
    getApplication().assertIsDispatchThread()
    if (isPerformanceWatcherDisabled()) return

    val request = lastRequest ?: return
    try {
      val endTime = System.nanoTime()
      // Example: 1.2 s elapsed gives 1200 ms, which meets the default 500 ms threshold, so a
      // report is queued.
      val spentTimeMs = (endTime - request.startTimeNano) / 1_000_000

      if (spentTimeMs >= request.maxAllowedTimeMs) {
        // Pending dump requests stay queued. Because retrySampling is cleared in finally, a dump
        // already scheduled still runs once but does not reschedule.
        alarm.addRequest({ prepareFreezeReport(request, spentTimeMs) }, 0)
      }
      else {
        // Fast activity: drops any dump not yet fired. Dumps already taken stay on disk until
        // cleanOldFiles prunes them.
        alarm.cancelAllRequests()
      }
      logger.info("Finish backend performance monitor.")
    }
    finally {
      // Always reset, even if queueing throws, so the next start is accepted.
      lastRequest = null
      retrySampling.set(false)
    }
  }

  private fun prepareFreezeReport(request: PerfWatcherRequest, spentTimeMs: Long) {
    val formattedStartTime = formatTime(request.startTimeMs)
    val expectedStartTime = "$formattedStartTime$threadDumpExtensionWithDot"
    // Rounded sample count, using the interval read again from the registry: 1300 ms at 500 ms
    // gives 2.6 + 0.5, truncated to 3 files.
    val expectedNumbersOfFiles = ((1f * spentTimeMs) / getSamplingIntervalMs() + 0.5f).toInt()

    val children = RiderEnvironment.backendThreadDumpDir.listFiles { _, name -> name.endsWith(threadDumpExtensionWithDot) } ?: run {
      logger.warn("Can't enumerate thread dumps into ${RiderEnvironment.backendThreadDumpDir} folder.")
      return
    }
    val filesToMove = findFilesByStartTime(children, expectedStartTime, expectedNumbersOfFiles)

    if (filesToMove.isNotEmpty()) {
      val folder = RiderEnvironment.backendThreadDumpDir.resolve("${request.activityId}_${formattedStartTime}")
      folder.mkdir()
      logger.trace("Moving files to $folder")
      for (file in filesToMove) {
        file.renameTo(File(folder, file.name))
        file.delete()
      }

      // Approximate time the first dump was due: the wall-clock start plus the start delay.
      val startThreadsDumpTime = SimpleDateFormat("HH:mm:ss.SSS").format(Date(request.startTimeMs + request.delayMs))

      val descriptionText = StringBuilder()
        .append("activityDescription:").append(request.activityDescription).append('\n')
        .append("elapsed time:").append(spentTimeMs).append("ms").append('\n')
        .append("start threads dump time:").append(startThreadsDumpTime).append('\n')
        .append("Run parameters:").append('\n')
        .append("  maxAllowedTimeMs:").append(request.maxAllowedTimeMs).append('\n')
        .append("  startDelayMs:").append(request.delayMs).append('\n')
        .toString()
      File(folder, descriptionFileName).writeText(descriptionText)
      logger.warn("Backend `${request.activityDescription}` activity took more than ${request.maxAllowedTimeMs} ms. Please report a bug (see ${folder} for details).")

      if (Registry.`is`(openThreadDumpFolderKey)) {
        RevealFileAction.openDirectory(folder)
      }
    }
    else {
      logger.error("ThreadDumps are not found.")
    }
  }

  /**
   * Sorts in place, binary-searches the names without extension against the start string, and
   * returns up to expectedNumbersOfFiles consecutive files from the first name not earlier than
   * it.
   */
  private fun findFilesByStartTime(
    children: Array<File>,
    expectedStartTime: String,
    expectedNumbersOfFiles: Int
  ): Array<File> {
    children.sort()
    val idx = children.asList().binarySearch { it.nameWithoutExtension.compareTo(expectedStartTime) }
    // A negative binarySearch result encodes the insertion point as -idx - 1. Both bounds are
    // clamped to the array size, so a count past the end yields fewer files, and an insertion
    // point at the end yields none.
    val fstIdx = if (idx < 0) -idx - 1 else idx
    val fileRange = fstIdx.coerceAtMost(children.size) until
      (fstIdx + expectedNumbersOfFiles).coerceAtMost(children.size)
    return children.sliceArray(fileRange)
  }

  private fun formatTime(timeMs: Long): String {
    // Zero-padded fields from year down to milliseconds make string order match time order, which
    // the sorting and binary search in findFilesByStartTime rely on.
    return SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS").format(Date(timeMs))
  }

  /**
   * Launches one dump in the background on the backend lifetime, then re-queues itself every
   * samplingIntervalMs while retrySampling stays true.
   */
  private fun dumpBackendThreads(lifetime: Lifetime, info: String, pids: List<Long>, samplingIntervalMs: Int) {
    lifetime.launchBackground(action = BackendPerformanceWatcherDumpBackendThreadsClosure(info, pids))

    if (retrySampling.get()) {
      alarm.addRequest({ dumpBackendThreads(lifetime, info, pids, samplingIntervalMs) }, samplingIntervalMs)
    }
  }

  /**
   * Nothing to release here; the alarm is disposed through its parent, this object.
   */
  override fun dispose() {
  }
}
