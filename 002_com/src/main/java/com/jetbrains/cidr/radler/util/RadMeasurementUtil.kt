/*
 * Runs a backend reference-resolution benchmark on a set of files and returns its timing, peak
 * memory and counts as a MeasureSummary. measureResolve maps the files to project model ids and
 * tags the run with a fresh session id. It forwards only those RadSymbolsHost work-amount and
 * progress events that carry this id. While the blocking resolveReferences call runs, peak backend
 * memory is gathered into a shared AtomicLong, either by sampling `ps` at intervals or by
 * following the diagnostics memory indicator. All listeners and the sampler hang on one lifetime,
 * which ends when the call returns or throws, and the operation durations are rescaled before
 * returning.
 */
package com.jetbrains.cidr.radler.util

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.radler.protocol.RadSymbolsHost
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.model.RadMeasurements
import com.jetbrains.rider.model.RadNamedTimeSpan
import com.jetbrains.rider.model.RadResolveReferencesParams
import com.jetbrains.rider.model.RadResolveReferencesStage
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.model.radSymbolsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.protocol.ProtocolManager
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.measureTimedValue
import kotlin.time.toDuration

private val log = Logger.getInstance(RadMeasurements::class.java)

/**
 * Must run off the UI thread because callWithCancellation below blocks until the backend finishes.
 * mapNotNull drops entities that yield no id, so ids.size, which the summary reports, can be
 * smaller than the number of files passed in.
 */
@RequiresBackgroundThread
fun measureResolve(files: Iterable<VirtualFile>, project: Project, withIncludes: Boolean,
                   threads: Int = 8,
                   workAmountCallback: (RadResolveReferencesStage, Int) -> Unit = { _, _ -> },
                   progressCallback: (RadResolveReferencesStage, String) -> Unit = { _, _ -> }): MeasureSummary {
    val solution = project.solution
    return WorkspaceModel.getInstance(project)
            .getProjectModelEntities(files, project)
            .mapNotNull { it.getId(project) }
            .let { ids ->
                LifetimeDefinition().let { lifetimeDef ->
                    val lifetime = lifetimeDef.lifetime
                    try {
                        // Each run gets a new id so that events belonging to other runs reaching
                        // the same host listeners are ignored. The generator starts at 0, so the
                        // first run gets 1.
                        val thisSessionId = ourSessionIdGenerator.incrementAndGet()

                        RadSymbolsHost.getInstance(project).addResolveReferencesWorkAmountListener(lifetime) {
                            if (it.sessionId == thisSessionId) {
                                workAmountCallback.invoke(it.stage, it.amount)
                                log.info("new work amount = [${it.stage}, ${it.amount}]")
                            }
                        }

                        RadSymbolsHost.getInstance(project).addResolveReferencesProgressListener(lifetime) {
                            if (it.sessionId == thisSessionId) {
                                progressCallback.invoke(it.stage, it.filePath)
                                log.info("progress = [${it.stage}, ${it.filePath}]")
                            }
                        }

                        // Holds the highest reading seen so far. Both memory sources only raise it
                        // through max, so a lower later reading never replaces it.
                        val peakWorkingSet = AtomicLong(0)
                        val rdIndicator = project.solution.diagnosticsModel.memoryUsageIndicator
                        // Picks the backend process of the host whose protocol identity is the
                        // very same object as this solution's. The result is null if no host
                        // matches or the host exposes no process.
                        val backend = ProtocolManager.getInstance().protocolHostsFlow
                                .firstOrNull { it.protocol.identity === solution.protocol!!.identity }
                                ?.resharperProcess?.realBackendPid

                        // Sampling with ps is used only on Linux or macOS and only when a pid is
                        // known. Otherwise the peak comes from the backend's own memory usage
                        // indicator.
                        if (backend != null && (SystemInfoRt.isLinux || SystemInfoRt.isMac)) {
                            log.info("Starting memory watchdog")
                            runMemoryWatchdog(backend, lifetime, peakWorkingSet)
                        }
                        else {
                            log.info("Fallback to indicator")
                            rdIndicator.state.advise(lifetime) {
                                peakWorkingSet.accumulateAndGet(it.workingSet) { prevWS, newWS -> max(prevWS, newWS) }
                                log.info("Peak memory = ${peakWorkingSet.get()}")
                            }
                        }

                        log.info("RadMeasurements started")
                        // timeTaken covers the whole blocking call as seen from this thread.
                        val (measurements, timeTaken) =
                            measureTimedValue {
                                solution.radSymbolsModel.resolveReferences
                                    .callWithCancellation(RadResolveReferencesParams(
                                        sessionId = thisSessionId,
                                        files = ids,
                                        threads = threads,
                                        withIncludes = withIncludes))
                            }
                        log.info("RadMeasurements finished")

                        MeasureSummary(correctNativeMeasurements(measurements), timeTaken, peakWorkingSet.get(), ids.size, threads)
                    }
                    finally {
                        // Ending the lifetime removes both listeners and cancels the sampler or
                        // the indicator subscription, even when the call throws or is cancelled.
                        lifetimeDef.terminate()
                    }
                }
            }
}

/**
 * Only the operation durations change; the file, reference and unresolved counts are copied
 * unchanged. For example, an operation reported as 3 ms comes out as 300 ms.
 */
private fun correctNativeMeasurements(origMeasurements: RadMeasurements): RadMeasurements {
    val correctedOps = origMeasurements.operations.map { measurement ->
        val nanos = measurement.duration.inWholeNanoseconds * 100 // scale each reported duration by 100
        RadNamedTimeSpan(measurement.title, nanos.toDuration(DurationUnit.NANOSECONDS))
    }

    return RadMeasurements(correctedOps, origMeasurements.filesNumber, origMeasurements.refsNumber, origMeasurements.unresolved)
}

private val rssPattern = Pattern.compile("VmRSS:\\s+([0-9]+)\\s+kB.*")

private fun getMemoryUsageRequesterV1(pid: Long, peakMemoryBytes: AtomicLong) = Runnable {
    if (log.isTraceEnabled) {
        log.trace("measuring backend (pid=$pid) memory via /proc/$pid/status")
    }

    try {
        val statusFile = File("/proc/$pid/status")

        statusFile.useLines { lineSequence ->
            for (line in lineSequence) {
                if (log.isTraceEnabled) {
                    log.trace("status line: $line")
                }

                val m = rssPattern.matcher(line)
                if (!m.matches()) {
                    continue
                }

                if (log.isTraceEnabled) {
                    log.trace("found RSS: $line")
                }

                val rss = m.group(1)
                val rssNum = rss.toLong() * 1024
                peakMemoryBytes.accumulateAndGet(rssNum) { prevWS, newWS -> max(prevWS, newWS) }

                break
            }
        }
    }
    catch (thr: Throwable) {
        log.error("exception happened when measuring backend (pid=$pid) memory v1", thr)
    }
}

/**
 * Builds a task that reads the resident set size of process pid once and folds it into
 * peakMemoryBytes. `ps -o rss=` prints kilobytes with no header, so output 20480 becomes 20971520
 * bytes. Any failure, including output that is not a number, is logged and that sample is skipped.
 */
private fun getMemoryUsageRequesterV2(pid: Long, timeout: Duration, peakMemoryBytes: AtomicLong) = Runnable {
    if (log.isTraceEnabled) {
        log.trace("measuring backend (pid=$pid) memory via ps and grep")
    }

    try {
        val process = ProcessBuilder("ps", "-p", pid.toString(), "-o", "rss=")
                .redirectErrorStream(true)
                .start()

        val rssNum = try {
            val rss = process.inputStream.bufferedReader().use { it.readLine() }.trim()
            (rss.toLong()) * 1024 // Bytes
        }
        catch (thr: Throwable) {
            // Kills ps when reading or parsing fails, so the child does not outlive the failed
            // sample, then passes the error to the outer handler.
            process.destroy()
            throw thr
        }

        peakMemoryBytes.accumulateAndGet(rssNum) { prevWS, newWS -> max(prevWS, newWS) }

        // The sample is recorded before waiting. If ps has not exited within timeout, 3 seconds as
        // called from the watchdog, it is killed.
        if (!process.waitFor(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)) {
            process.destroy()
            return@Runnable
        }
    }
    catch (thr: Throwable) {
        log.error("exception happened when measuring backend (pid=$pid) memory v2", thr)
    }
}

/**
 * The first sample comes after 1 second, then each later one 3 seconds after the previous
 * finishes, because fixed-delay scheduling never overlaps runs. Ending the lifetime cancels with
 * interruption, so a sample in progress may be cut short.
 */
private fun runMemoryWatchdog(pid: Long, lifetime: Lifetime, peakMemoryBytes: AtomicLong) {
    val requestState = getMemoryUsageRequesterV2(pid, 3.seconds, peakMemoryBytes)

    val future = AppExecutorUtil.getAppScheduledExecutorService()
                .scheduleWithFixedDelay(requestState, 1000, 3000, TimeUnit.MILLISECONDS)

    lifetime.onTermination {
        future.cancel(true)
    }
}

private val ourSessionIdGenerator = AtomicInteger(0)
