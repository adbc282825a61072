package com.jetbrains.rider.projectView.workspace.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** The live strategy's handler of an update request: after the request's delay (ms), the queued work is applied. */
internal class LiveUpdateStrategyClosure1x1(private val strategy: LiveUpdateStrategy, private val coroutineScope: CoroutineScope) : suspend (Long) -> Unit {
  override suspend fun invoke(delayMs: Long) {
    delay(delayMs)
    if (!coroutineScope.isActive) return
    strategy.performUpdate()
  }
}
