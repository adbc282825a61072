/*
 * Suspends on the IO dispatcher and runs WestRunnerRunWestClosure2x1 built from the given process
 * handler there, returning its ProcessOutput to the caller.
 */
package com.intellij.clion.west

import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WestRunnerRunWestClosure2 : suspend (ProcessHandler) -> ProcessOutput {
  override suspend fun invoke(processHandler: ProcessHandler): ProcessOutput =
    withContext(Dispatchers.IO, WestRunnerRunWestClosure2x1(processHandler))
}
