package com.intellij.clion.embedded.execution.debugtargets.generic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

/**
 * Feeds the process's standard output into the producer channel, one line at a time.
 */
internal class GenericDebugTargetEditUiVerifyCmdLineChannelClosure1x1x1(
  private val producerScope: ProducerScope<String>,
  private val process: Process
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    producerScope.sendText(process.inputStream.bufferedReader())
  }
}
