package com.jetbrains.rider.ideaInterop.vfs

import kotlinx.coroutines.CoroutineScope

/** Run on the event thread once the queued refreshes are scheduled: the events they posted before it are handled by then. */
internal class VfsWriteOperationsHostProcessQueueClosure2x1x2 : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {}
}
