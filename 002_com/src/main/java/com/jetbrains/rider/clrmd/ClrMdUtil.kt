package com.jetbrains.rider.clrmd

import com.jetbrains.rd.platform.diagnostics.ThreadDumpResult
import java.io.File

/** The thread dumps collected without the stack worker service: one run of the ClrMD stack worker for each process. */
internal object ClrMdUtil {
  suspend fun requestThreadDumpForClrProcesses(request: CollectThreadDumpRequest, pids: Array<Long>, dumpDir: File?): Map<Long, ThreadDumpResult> {
    logger.info("Stack traces collection for ${pids.joinToString()} by ClrMD. Request: $request")
    return pids.mapNotNull { pid -> collectStackTracesExec(pid, dumpDir ?: com.jetbrains.rider.RiderEnvironment.backendThreadDumpDir)?.let { pid to it } }.toMap()
  }
}
