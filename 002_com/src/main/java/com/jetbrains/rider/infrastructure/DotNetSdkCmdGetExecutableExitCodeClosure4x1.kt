package com.jetbrains.rider.infrastructure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runInterruptible

/** Waits for the script process to exit; its exit code. */
internal class DotNetSdkCmdGetExecutableExitCodeClosure4x1(private val process: Process) : suspend (CoroutineScope) -> Int {
  override suspend fun invoke(scope: CoroutineScope): Int = runInterruptible { process.waitFor() }
}
