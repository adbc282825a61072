/*
 * Reads RTOS task information from a GDB session and turns it into debugger stop places and thread
 * lists. Both readers print a GDB convenience function, take the quoted text out of the console
 * output, and decode it as JSON into Task objects. Print limits are raised before that print and
 * set back to 256 afterwards. The last function builds the Python import line that loads the RTOS
 * helper packages into GDB.
 */
package com.intellij.clion.embedded.execution.rtos

import com.intellij.clion.embedded.execution.rtos.freertos.Task
import com.intellij.execution.ExecutionException
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.cidr.CidrPathManager
import com.jetbrains.cidr.execution.debugger.CidrDebuggerLog
import com.jetbrains.cidr.execution.debugger.CidrDebuggerPathManager
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBBundle
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBTuple
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.util.EnumSet
import java.util.concurrent.CompletableFuture

/**
 * Runs rtosReadStopPlace on the bridge asynchronously. A failure is logged and then passed on as a
 * null result. Any null result, whether from an error or from undecodable output, sends the call
 * to fallbackReadStopPlace instead.
 */
fun rtosDoReadStopPlaceAsync(
        bridge: GDBDriver.Bridge,
        driver: GDBDriver,
        stopTuple: GDBTuple,
        fallbackReadStopPlace: () -> CompletableFuture<DebuggerDriver.StopPlace>
    ): CompletableFuture<DebuggerDriver.StopPlace?> {

    val future: CompletableFuture<DebuggerDriver.StopPlace?> = bridge
        .executeAsyncCommand {
            rtosReadStopPlace(bridge, stopTuple)
        }
        .handle { result, error ->
            if (error != null)
                CidrDebuggerLog.LOG.warn(error.message)

            // Errors pending in the driver are logged only when they have a cause that differs
            // from the cause of the async error, so the same failure is not logged twice.
            runCatching { driver.checkErrors() }
                .exceptionOrNull()
                ?.takeIf { e -> e.cause != null && e.cause != error?.cause }
                ?.let { e -> CidrDebuggerLog.LOG.warn(e.message) }

            return@handle result
        }

    return future.thenCompose { stopPlace: DebuggerDriver.StopPlace? ->
        if (stopPlace == null)
            fallbackReadStopPlace()
        else
            CompletableFuture.completedFuture(stopPlace)
    }
}

/**
 * Throws if the stop tuple has no frame. Returns null when the output of $rtos_curr() cannot be
 * decoded as a Task.
 */
private fun rtosReadStopPlace(bridge: GDBDriver.Bridge, stopTuple: GDBTuple): DebuggerDriver.StopPlace? {
    val frameTuple = stopTuple
        .getRequiredTupleOrThrow("frame") {
            ExecutionException(GDBBundle.message("error.cannot.read.stop.place", stopTuple)) as Exception
        }

    val frame = bridge.doReadFrame(0, frameTuple)

    bridge.sendSilentRequestAndGetOutput("p/s 1")
    // Without this, GDB may cut a long JSON string short and decoding would fail.
    bridge.sendSilentRequestAndGetOutput("set print elements unlimited")
    val command = "p/r \$rtos_curr()"
    val consoleOutput = bridge.sendSilentRequestAndGetOutput(command)
    bridge.sendSilentRequestAndGetOutput(String.format("set print elements %s", 256))
    val currentTask = tryDecodeJsonFromConsoleOutput(consoleOutput, Task.serializer()) ?: return null
    val tapFrame = -1L
    val tapThread = -1
    // $_gthread is GDB's global number for the current thread. It becomes the thread's gdbId and
    // is used to read the return value.
    val threadId = bridge.doEvaluateAndLoad(tapFrame, tapThread, "\$_gthread", null).intValue().toLong()

    return DebuggerDriver.StopPlace(
        RtosLLThread(
            gdbId = threadId,
            taskId = currentTask.id,
            taskState = currentTask.state,
            taskName = currentTask.name,
            stackTop = currentTask.stackTop.toLong(),
            curri = frame.programCounter
        ),
        frame,
        bridge.doReadReturnValue(stopTuple, threadId, frame.index)
    )
}

/**
 * Runs while the target is suspended and passes the current GDB thread number and the decoded task
 * list to taskProcessor. Returns an empty list when the output of $rtos_tasks() cannot be decoded.
 */
fun getRtosThreads(
    bridge: GDBDriver.Bridge,
    taskProcessor: (threadId: Long, threads: List<Task>) -> List<LLThread>
): List<LLThread> {
    return bridge.executeCommand(GDBDriver.SuspendedCommand {
        bridge.sendSilentRequestAndGetOutput("set print elements unlimited")

        val tapFrame = -1L
        val tapThread = -1
        val threadId: Long = bridge.doEvaluateAndLoad(tapFrame, tapThread, "\$_gthread", null).intValue().toLong()
        bridge.sendSilentRequestAndGetOutput("p/s 1")
        val consoleOutput = bridge.sendSilentRequestAndGetOutput("p/r \$rtos_tasks()")
        bridge.sendSilentRequestAndGetOutput(String.format("set print elements %s", 256))

        val tasks: List<Task> = tryDecodeJsonFromConsoleOutput(consoleOutput, ListSerializer(Task.serializer())) ?: return@SuspendedCommand listOf()
        return@SuspendedCommand taskProcessor(threadId, tasks)
    }) as List<LLThread>
}


/**
 * Catches only IllegalArgumentException, which covers extractQuotedString's errors and kotlinx
 * serialization failures. Both become null, and any other exception propagates.
 */
internal fun <T> tryDecodeJsonFromConsoleOutput(s: String, serializer: KSerializer<T>): T? {
    return try {
        val json = extractQuotedString(s)
        Json.decodeFromString(serializer, json)
    } catch (e: IllegalArgumentException) {
        CidrDebuggerLog.LOG.info(e.message)
        null
    }
}

/**
 * input
 * type = "some {type = \"str\", value = \"here1 (kRoscTaskStatical)\"}, value = 1073816616}"
 * result is the unescaped substring between the first and the last quote
 */
internal fun extractQuotedString(raw: String): String {
    // Example: for $1 = "{\"id\":1}", from is 6 and to is the index of the final quote, so
    // {"id":1} is returned. With no quote, to is -1. With one quote, from is greater than to.
    if (raw.isBlank()) throw IllegalArgumentException("Empty string passed")

    val from = raw.indexOf("\"") + 1
    val to = raw.lastIndexOf("\"")

    if (from !in raw.indices || to !in raw.indices || from >= to)
        throw IllegalArgumentException("Input string doesn't contain enough quotes")

    return DebuggerDriver.unescapeString(raw.substring(from, to))
}

/**
 * Puts the rtos bin directory, converted to the debugger's environment path, at the front of
 * Python's sys.path. It then imports common and either the chosen RTOS package or, for AUTO, every
 * package.
 */
fun generateRtosImportScript(driverConfiguration: DebuggerDriverConfiguration, rtosType: RtosType): String {
    val rtosBinFile = CidrPathManager
        .getBinPath(CidrDebuggerPathManager::class.java, "clion-embedded/bin", "rtos", null)
        .toFile()
    val rtosPath = FileUtil.toSystemIndependentName(rtosBinFile.absolutePath)
    val envPath = driverConfiguration.convertToEnvPath(rtosPath)
    var script = "import sys; sys.path.insert(0, ${DebuggerDriver.stringify(envPath)}); " +
            "import common; "

    if (rtosType == RtosType.AUTO) {
        // import all
        val types = EnumSet.complementOf(EnumSet.of(RtosType.AUTO))
        types.forEach {
            script = script.plus("import ${it.pyPackageName}; ")
        }
    } else {
        script = script.plus("import ${rtosType.pyPackageName} ")
    }

    return script
}
