/*
 * Collects thread dumps from CLR processes by pid, with suspend and blocking entry points for one
 * pid, a LongArray or an Array<Long>. Every overload funnels into the private suspend function,
 * which picks the ClrStackWorkerUtil or ClrMdUtil backend by useNewClrStack. Blocking variants
 * wrap it in runThreadsDumpingBlocking, which checks threading rules for most request kinds before
 * calling runBlocking.
 */
package com.jetbrains.rider.clrmd

import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.diagnostics.ThreadDumpResult
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun requestThreadDumpForClrProcessesBlocking(request: CollectThreadDumpRequest, pid: Long, dumpDir: File? = null): ThreadDumpResult? {
    val result = requestThreadDumpForClrProcessesBlocking(request, arrayOf(pid), dumpDir)
    // Yields null when the backend produced no entry for this pid.
    return result[pid]
}

suspend fun requestThreadDumpForClrProcesses(request: CollectThreadDumpRequest, pid: Long, dumpDir: File? = null): ThreadDumpResult? {
    val result = requestThreadDumpForClrProcesses(request, arrayOf(pid), dumpDir)
    return result[pid]
}

/**
 * Boxes the primitive array so it can reach the shared Array<Long> overload.
 */
fun requestThreadDumpForClrProcessesBlocking(request: CollectThreadDumpRequest, pids: LongArray, dumpDir: File? = null): Map<Long, ThreadDumpResult> =
    requestThreadDumpForClrProcessesBlocking(request, pids.toTypedArray(), dumpDir)

suspend fun requestThreadDumpForClrProcesses(request: CollectThreadDumpRequest, pids: LongArray, dumpDir: File? = null): Map<Long, ThreadDumpResult> =
    requestThreadDumpForClrProcesses(request, pids.toTypedArray(), dumpDir)

fun requestThreadDumpForClrProcessesBlocking(request: CollectThreadDumpRequest, pids: Array<Long>, dumpDir: File? = null) =
    runThreadsDumpingBlocking(request.kind) {
        requestThreadDumpForClrProcesses(request, pids, dumpDir)
    }

private suspend fun requestThreadDumpForClrProcesses(request: CollectThreadDumpRequest, pids: Array<Long>, dumpDir: File? = null): Map<Long, ThreadDumpResult> =
    if (useNewClrStack) {
        // This backend returns nullable results, so null entries are dropped and only pids with a
        // dump remain.
        ClrStackWorkerUtil.requestThreadDumpForClrProcesses(request, pids, dumpDir).mapNotNull { (pid, result) -> result?.let { pid to it } }.toMap()
    }
    else {
        ClrMdUtil.requestThreadDumpForClrProcesses(request, pids, dumpDir)
    }

private fun <T> runThreadsDumpingBlocking(kind: CollectThreadDumpRequestKind, action: suspend CoroutineScope.() -> T): T {
    when (kind) {
        CollectThreadDumpRequestKind.AutomaticAllowMainThread, CollectThreadDumpRequestKind.InTest -> {
            // these kinds may run on any thread, so no threading checks
        }
        else -> {
            // runBlocking parks the caller, so other kinds must run on a background thread without
            // holding read access.
            ThreadingAssertions.assertBackgroundThread()
            ThreadingAssertions.assertNoReadAccess()
        }
    }
    return runBlocking(block = action)
}
