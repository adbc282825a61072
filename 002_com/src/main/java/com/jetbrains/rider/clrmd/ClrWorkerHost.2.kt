package com.jetbrains.rider.clrmd

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.system.CpuArch
import com.jetbrains.rd.platform.diagnostics.ThreadDumpResult
import com.jetbrains.rd.platform.util.applicationOrNull
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rider.RiderEnvironment

import java.io.File
import java.lang.invoke.MethodHandles
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Uses the shared worker service when the registry flag is on and an application exists;
 * otherwise, such as outside an application, it spawns a one-off worker process.
 */
internal suspend fun collectStackTraces(pid: Long, customDumpDir: File?): ThreadDumpResult? {
  // A null custom directory falls back to the backend thread dump directory.
  val dumpDir = customDumpDir ?: RiderEnvironment.backendThreadDumpDir
  if (useClrStackWorker) {
    val application = applicationOrNull
    if (application != null) {
      val host = application.serviceAsync<ClrWorkerHost>()
      return host.collectStackTraces(pid, dumpDir)
    }
  }
  return collectStackTracesExec(pid, dumpDir)
}

/**
 * These registry flags are read on every access, so changes take effect without a restart.
 */
private val useClrStackWorker: Boolean
  get() = Registry.`is`("dotnet.clr.stack.use.worker", true)

internal val defaultTimeoutMs: Int
  get() = Registry.intValue("dotnet.clr.stack.timeout", 5000)

internal val suspendTargetProcess: Boolean
  get() = Registry.`is`("dotnet.clr.stack.suspend.target.process", false)

val useNewClrStack: Boolean
  get() = Registry.`is`("dotnet.clr.stack.new", true)

internal val throttlingTimeout: Int
  get() = Registry.intValue("dotnet.clr.stack.throttling.timeout", 10000)

// Single-threaded dispatcher on top of Dispatchers.IO
@OptIn(ExperimentalCoroutinesApi::class)
internal val dispatcher = Dispatchers.IO.limitedParallelism(1)

/**
 * Built on the single-threaded dispatcher, so work scheduled here runs one task at a time.
 */
internal val scheduler = dispatcher.asRdScheduler

internal val logger = Logger.getInstance(MethodHandles.lookup().lookupClass())

internal suspend fun collectStackTracesExec(pid: Long, dumpDir: File): ThreadDumpResult? {
  val dumpFile = getDumpFileName(pid, dumpDir)

  // The timeout is the registry value in milliseconds, 5000 by default.
  val args = mutableListOf("--pid=$pid", "--timeout=$defaultTimeoutMs", "--save-to=${dumpFile.absolutePath}")
  if (suspendTargetProcess)
    args.add("--suspend")
  // NonCancellable keeps the caller's cancellation from abandoning a started worker before its
  // exit code is read.
  return withContext(NonCancellable) {
    val process = startClrStackWorker(args) ?: return@withContext null

    val output = StringBuilder()
    val error = StringBuilder()

    val exitCode = coroutineScope(ClrWorkerHostCollectStackTracesExecExitCodeClosure2x1(process, output, error))

    // Any nonzero exit yields null, and the captured output and error are logged.
    if (exitCode != 0) {
      logger.warn("ClrStack exited with an error code: $exitCode.\nOutput:\n$output,\nError:\n$error")
      return@withContext null
    }
    logger.info("ClrStack: ${args.joinToString()} finished successfully")
    ThreadDumpResult(dumpFile, dumpFile)
  }
}

fun getDumpFileName(pid: Long, dumpDir: File): File {
  // Millisecond precision keeps names distinct for repeated dumps of one process, e.g. pid 42
  // gives "42_2024-01-31_09-05-07.123.txt".
  val pidAndTime = "${pid}_${LocalDateTime
    .now()
    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss.SSS"))}"
  val dumpFile = File(dumpDir, "$pidAndTime.txt")
  return dumpFile
}

fun startClrStackWorker(args: List<String>, customize: ProcessBuilder.() -> Unit = {}): Process? {
  // Returns null instead of starting a process on Windows Arm64.
  if (SystemInfo.isWindows && CpuArch.isArm64()) {
    logger.info("It's impossible to get dumps, because ClrMD doesn't support Windows Arm.")
    return null
  }

  val worker = RiderEnvironment.getBundledFile("JetBrains.ClrStack.Worker.exe")
  val processBuilder = RiderEnvironment
      .createProcessBuilderForAssembly(worker.absolutePath, *args.toTypedArray())

  // Runs after the default builder is set up, so callers can override its settings.
  processBuilder.customize()

  logger.info("start clrStack process: ${args.joinToString()}")
  return processBuilder.start()
}
