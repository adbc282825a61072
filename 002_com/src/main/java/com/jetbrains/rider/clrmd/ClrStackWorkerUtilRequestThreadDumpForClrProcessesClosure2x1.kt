package com.jetbrains.rider.clrmd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The release delay of a throttled collection: the pid stays throttled for [throttlingTimeout] ms after it. */
internal class ClrStackWorkerUtilRequestThreadDumpForClrProcessesClosure2x1 : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    delay(throttlingTimeout.toLong())
  }
}
