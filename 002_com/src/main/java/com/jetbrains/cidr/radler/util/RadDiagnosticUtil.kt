package com.jetbrains.cidr.radler.util

import com.jetbrains.rd.platform.diagnostics.ThreadDumpUtil
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs [block] and requests backend thread dumps every [timeoutForDumps] until it completes.
 */
suspend fun <T> withBackendThreadDumps(
    timeoutForDumps: Duration,
    description: String,
    block: suspend () -> T
): T = coroutineScope {
  // Starting the block with async lets it keep running across timeouts; only the await is
  // cancelled, never the block itself.
  val deferredResult = async { block() }
  val mark = TimeSource.Monotonic.markNow()
  while (true) {
    val result = withTimeoutOrNull(timeoutForDumps) {
      deferredResult.await()
    }
    // A block whose result is null is told apart from a timeout by checking completion.
    if (result != null || deferredResult.isCompleted) {
      return@coroutineScope deferredResult.await()
    }
    val diagnosticMessage = "$description - ${mark.elapsedNow()} elapsed"

    ThreadDumpUtil.requestBackendThreadDumpsAsync(diagnosticMessage)
  }
  error("unreachable")
}
