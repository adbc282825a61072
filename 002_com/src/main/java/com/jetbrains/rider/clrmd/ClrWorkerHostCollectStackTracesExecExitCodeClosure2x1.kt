package com.jetbrains.rider.clrmd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

/**
 * Reads the one-off stack worker's output and error streams while it runs (so a full pipe cannot stall it) and gives
 * its exit code once both streams are read.
 */
internal class ClrWorkerHostCollectStackTracesExecExitCodeClosure2x1(
  private val process: Process,
  private val output: StringBuilder,
  private val error: StringBuilder
) : suspend (CoroutineScope) -> Int {
  override suspend fun invoke(scope: CoroutineScope): Int {
    val out = scope.launch(Dispatchers.IO) { output.append(process.inputStream.bufferedReader().readText()) }
    val err = scope.launch(Dispatchers.IO) { error.append(process.errorStream.bufferedReader().readText()) }
    out.join()
    err.join()
    return runInterruptible(Dispatchers.IO) { process.waitFor() }
  }
}
