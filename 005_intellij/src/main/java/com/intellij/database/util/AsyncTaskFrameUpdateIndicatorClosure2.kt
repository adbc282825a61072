package com.intellij.database.util

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.platform.util.progress.ProgressState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each reported state on [indicator]: its text, details and fraction (indeterminate when none).
 */
internal class AsyncTaskFrameUpdateIndicatorClosure2(private val indicator: ProgressIndicator) : FlowCollector<ProgressState> {
  override suspend fun emit(value: ProgressState) {
    indicator.text = value.text
    indicator.text2 = value.details
    val fraction = value.fraction
    indicator.isIndeterminate = fraction == null
    if (fraction != null) indicator.fraction = fraction
  }
}
