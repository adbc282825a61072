/*
 * Flow wrapper that forwards source values to the collector only while the registry's debug
 * session is suspended, via FilteringCollector.
 */
package com.intellij.clion.embedded.execution.rtos.freertos

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreeRtosRegistryCreateUpdateListenerInvokeSuspendInlinedFilterClosure1x1(
  private val source: Flow<Unit>,
  private val registry: FreeRtosRegistry
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    source.collect(FilteringCollector(collector, registry))
  }
}
