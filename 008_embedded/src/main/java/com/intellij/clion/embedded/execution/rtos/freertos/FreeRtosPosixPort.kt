/*
 * Supplies GDB stop places and threads for a FreeRTOS POSIX port by layering RTOS task data over
 * the debugger's native threads. doReadStopPlaceAsync hands the default GDB read to
 * rtosDoReadStopPlaceAsync as a lambda. getThreads indexes the native threads and turns each RTOS
 * task into an RtosLLThread.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import com.intellij.clion.embedded.execution.rtos.RtosLLThread
import com.intellij.clion.embedded.execution.rtos.getRtosThreads
import com.intellij.clion.embedded.execution.rtos.rtosDoReadStopPlaceAsync
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBTuple
import java.util.concurrent.CompletableFuture

class FreeRtosPosixPort : GDBDriver.ThreadFrameInfoDriverDelegate {
  override fun doReadStopPlaceAsync(bridge: GDBDriver.Bridge, driver: GDBDriver,
                                    stopTuple: GDBTuple): CompletableFuture<DebuggerDriver.StopPlace?> {
    return rtosDoReadStopPlaceAsync(bridge, driver, stopTuple) {
      super.doReadStopPlaceAsync(bridge, driver, stopTuple)
    }
  }

  override fun getThreads(bridge: GDBDriver.Bridge, driver: GDBDriver): List<LLThread> {
    // In the map built below, a later thread whose tid has the same first word replaces an earlier
    // one, so "7 a" and "7 b" both key "7".
    val threads = super.getThreads(bridge, driver)
    // Posix threads keyed by the first word of their tid
    val threadsById = threads.associateBy { it.tid?.split(" ")?.first() }
    return getRtosThreads(bridge) { posixThreadId, rtosTasks ->
      rtosTasks.map { rtosTask ->
        val posixThread = threadsById[rtosTask.posixThreadId]
        // If no native thread matches the task's posixThreadId, the id falls back to the
        // posixThreadId passed by getRtosThreads.
        RtosLLThread(
          posixThread?.id ?: posixThreadId,
          rtosTask.id,
          rtosTask.state,
          rtosTask.name,
          rtosTask.stackTop,
          rtosTask.programCounter)
      }
    }
  }
}
