package com.jetbrains.cidr.cpp.execution.debugger

import kotlinx.coroutines.CoroutineScope

/** One queued request of the sender, run as its own child coroutine. */
internal class CMakeDapDebugProcessClosure1x1(private val task: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    runTask(task)
  }
}
