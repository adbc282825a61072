package com.jetbrains.rider.clrmd

import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * One run of the stack worker on [lifetime]: starts it with its output and error in temporary files of the log folder,
 * marks the host initialized, and returns when the worker exits (the lifetime then ends, and with it the model).
 */
internal class ClrWorkerHostRunWorkerClosure2(
  private val logDir: File,
  private val backendPid: Long,
  private val host: ClrWorkerHost
) : suspend (CoroutineScope, Lifetime) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, lifetime: Lifetime) {
    logDir.mkdirs()
    val out = File.createTempFile("ClrStackWorker", "-out.log", logDir)
    val err = File.createTempFile("ClrStackWorker", "-err.log", logDir)
    val process = host.startNewProcess(lifetime, out, err, logDir, backendPid)
    host.isInitializedFlow.value = true
    val exitCode = runInterruptible(Dispatchers.IO) { process.waitFor() }
    logger.info("ClrStack worker exited with code $exitCode")
  }
}
