package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException

// Runs each queued event under the processor's lock; a failing event is logged and the queue goes on.
internal class CppFileWorkspaceProcessorClosure1x1(
  private val processor: CppFileWorkspaceProcessor,
) : FlowCollector<suspend () -> Unit> {
  override suspend fun emit(value: suspend () -> Unit) {
    processor.underLock {
      try {
        value()
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Exception) {
        logger<CppFileWorkspaceProcessor>().warn(e)
      }
    }
  }
}
