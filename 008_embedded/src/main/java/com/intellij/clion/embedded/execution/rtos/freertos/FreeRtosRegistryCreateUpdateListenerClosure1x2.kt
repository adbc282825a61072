/*
 * Collector that ignores each emitted value and refreshes the registry's values on every emission.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import kotlinx.coroutines.flow.FlowCollector

internal class FreeRtosRegistryCreateUpdateListenerClosure1x2(private val registry: FreeRtosRegistry) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    registry.doUpdateValues()
  }
}
