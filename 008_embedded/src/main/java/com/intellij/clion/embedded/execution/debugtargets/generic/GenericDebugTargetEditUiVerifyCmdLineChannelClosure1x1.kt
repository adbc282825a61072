/*
 * Serves as a producer block that starts two child coroutines sharing one scope and process. It
 * returns at once, and the enclosing producer coroutine completes only after both children end.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope

/**
 * Starts two coroutines that feed the process output into the producer channel.
 */
internal class GenericDebugTargetEditUiVerifyCmdLineChannelClosure1x1(
  private val process: Process
) : suspend (ProducerScope<String>) -> Unit {
  override suspend fun invoke(producerScope: ProducerScope<String>) {
    producerScope.launch(block = GenericDebugTargetEditUiVerifyCmdLineChannelClosure1x1x1(producerScope, process))

    producerScope.launch(block = GenericDebugTargetEditUiVerifyCmdLineChannelClosure1x1x2(producerScope, process))
  }
}
