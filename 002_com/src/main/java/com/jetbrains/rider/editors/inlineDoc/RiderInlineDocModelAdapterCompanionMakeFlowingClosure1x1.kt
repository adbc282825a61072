/*
 * Collects the adapter's inline-doc alarm flow and hands each surviving value to the 1x1x1
 * closure.
 */
package com.jetbrains.rider.editors.inlineDoc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlin.time.Duration.Companion.milliseconds

internal class RiderInlineDocModelAdapterCompanionMakeFlowingClosure1x1(
  private val adapter: RiderInlineDocModelAdapter
) : suspend (CoroutineScope) -> Unit {
  @OptIn(FlowPreview::class)
  override suspend fun invoke(scope: CoroutineScope) {
    // The debounce passes only values followed by 100 ms of quiet, and collectLatest cancels a
    // running handler when a newer value arrives.
    adapter.myInlineDocAlarmFlow.debounce(100.milliseconds).collectLatest(RiderInlineDocModelAdapterCompanionMakeFlowingClosure1x1x1(adapter))
  }
}
