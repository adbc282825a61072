package com.intellij.clion.embedded.execution.rtos.freertos

import kotlinx.coroutines.flow.FlowCollector

// Passes values downstream only while the debug session is suspended.
class FilteringCollector(
  private val downstream: FlowCollector<Unit>,
  private val registry: FreeRtosRegistry
) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    // Ticks arriving while the target runs are dropped rather than queued, so no refresh reads
    // memory from a running target.
    if (registry.debugProcess.session.isSuspended) {
      downstream.emit(value)
    }
  }
}
