/*
 * Asks the debug server to disconnect, then waits until the process handler reports the debuggee
 * terminated, with withTimeout cancelling the wait once the given duration passes.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.eclipse.lsp4j.debug.DisconnectArguments
import java.util.concurrent.CompletableFuture
import kotlin.time.Duration

internal class CMakeDapDebugProcessStopAsyncClosure1x1(
  private val process: CMakeDapDebugProcess,
  private val timeout: Duration,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val disconnectFuture: CompletableFuture<*> = process.myServer.disconnect(DisconnectArguments())
    withTimeout(timeout) {
      // Poll until the debuggee process has terminated
      while (!process.processHandler.isProcessTerminated) {
        // Polls every 20 ms, so a one-second timeout allows about 50 checks.
        delay(20)
      }
    }
  }
}
