package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.execution.configurations.PtyCommandLine
import com.intellij.execution.process.OSProcessHandler
import kotlinx.coroutines.CoroutineScope

/**
 * Creates an OS process handler for the given command line.
 */
internal class EspIdfLauncherCreateProcessProcessClosure(private val cmdLine: PtyCommandLine) : suspend (CoroutineScope) -> OSProcessHandler {
  override suspend fun invoke(scope: CoroutineScope): OSProcessHandler {
    // Construction starts the process, so this runs wherever the caller's coroutine runs.
    return OSProcessHandler(cmdLine)
  }
}
