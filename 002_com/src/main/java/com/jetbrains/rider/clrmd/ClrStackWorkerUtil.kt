/*
 * Collects CLR thread dumps for an array of process ids and returns a map from each pid to its
 * result, or null when collection was skipped or failed. Request kinds that map to foreground
 * collect every time. AutomaticDiagnostics requests are throttled per pid through a shared
 * concurrent set, and a pid stays in that set until a job launched after its collection completes.
 * Each collection is logged at start and finish. Failures become null, but cancellation is
 * propagated.
 */
package com.jetbrains.rider.clrmd

import com.jetbrains.rd.platform.diagnostics.ThreadDumpResult
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch

object ClrStackWorkerUtil {
    /**
     * A set view backed by a ConcurrentHashMap, so add is atomic across concurrent callers; it
     * holds pids whose automatic collection is in progress or not yet released.
     */
    private val throttlingSet = ConcurrentHashMap<Long, Unit>().keySet(Unit)

    internal suspend fun requestThreadDumpForClrProcesses(request: CollectThreadDumpRequest, pids: Array<Long>, customDumpDir: File?): Map<Long, ThreadDumpResult?> {
        // Only AutomaticDiagnostics yields false and is throttled; User, AutomaticAllowMainThread
        // and InTest bypass the set.
        val onlyForeground = when (request.kind) {
            CollectThreadDumpRequestKind.User -> true
            CollectThreadDumpRequestKind.AutomaticDiagnostics -> false
            CollectThreadDumpRequestKind.AutomaticAllowMainThread -> true
            CollectThreadDumpRequestKind.InTest -> true
        }

        return pids.associateWith {
            when {
                onlyForeground -> { // no throttling
                    collectStackTracesWithLogs(request, it, customDumpDir)
                }
                else -> {
                    // add returns false when the pid is already present, so a second automatic
                    // request for the same pid maps to null without collecting.
                    if (!throttlingSet.add(it)) {
                        logger.info("Stack traces collection for $it ws skipped, because the previous dump was collected less than  ${throttlingTimeout}ms ago. Request: $request")

                        null
                    } else {
                        // The finally block schedules the release even when collection throws,
                        // such as a rethrown cancellation; otherwise the pid would never leave the
                        // set.
                        try {
                            collectStackTracesWithLogs(request, it, customDumpDir)
                        } finally {
                            // releases the pid from the throttling set once the launched job completes
                            GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED, ClrStackWorkerUtilRequestThreadDumpForClrProcessesClosure2x1())
                                .invokeOnCompletion { _ -> throttlingSet.remove(it) }
                        }

                    }
                }
            }
        }
    }

    private suspend fun collectStackTracesWithLogs(request: CollectThreadDumpRequest, pid: Long, customDumpDir: File?): ThreadDumpResult? {
        try {
            logger.info("Stack traces collection for $pid started. Request: $request")

            val r = collectStackTraces(pid, customDumpDir)

            logger.info("Stack traces collection for $pid finished ${if (r != null) "successfully" else "unsuccessfully"}. Request: $request")

            return r
        } catch (ex: Throwable) {
            val ctx = currentCoroutineContext()
            // An inactive context means the exception came from cancellation rather than a
            // collection failure.
            if (ctx.isActive) {
                logger.info("Stack traces collection for $pid finished with an exception. Request: $request", ex)
            } else {
                logger.info("Stack traces collection for $pid was cancelled. Request: $request", ex)
                // Throws the cancellation exception, so a cancelled caller is stopped instead of
                // receiving null.
                ctx.ensureActive()
            }

            return null
        }
    }
}
