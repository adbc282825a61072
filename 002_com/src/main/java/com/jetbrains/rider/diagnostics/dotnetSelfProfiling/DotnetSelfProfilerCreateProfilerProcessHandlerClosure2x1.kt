/*
 * Writes the profiler tool's process lifecycle into the self-profiler's log, one line per event,
 * each with a prefix so the entries can be found.
 */
package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.util.Key

/** Logs the profiler tool's start, output and exit. */
internal class DotnetSelfProfilerCreateProfilerProcessHandlerClosure2x1(private val cmd: GeneralCommandLine) : ProcessListener {
  override fun startNotified(event: ProcessEvent) {
    DotnetSelfProfiler.logger.info("Profiler started: ${cmd.commandLineString}")
  }

  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    // trimEnd drops the chunk's trailing line break so that the log entry does not end in a blank
    // line.
    DotnetSelfProfiler.logger.info("Profiler: ${event.text.trimEnd()}")
  }

  override fun processTerminated(event: ProcessEvent) {
    DotnetSelfProfiler.logger.info("Profiler exited with code ${event.exitCode}")
  }
}
