package com.jetbrains.rider.ideaInterop.vfs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Each debounced end of a command refreshes the files queued meanwhile. */
internal class VfsWriteOperationsHostClosure1x1(private val host: VfsWriteOperationsHost, private val scope: CoroutineScope) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    host.processQueue()
  }
}
