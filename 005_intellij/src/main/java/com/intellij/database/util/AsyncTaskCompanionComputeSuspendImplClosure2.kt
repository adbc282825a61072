/*
 * Adapts a suspend computation into a scope-taking coroutine block, so that cancelling the
 * coroutine also cancels the given progress indicator.
 */
package com.intellij.database.util

import com.intellij.openapi.progress.ProgressIndicator
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [computable], cancelling [indicator] when the coroutine gets cancelled.
 */
internal class AsyncTaskCompanionComputeSuspendImplClosure2<T>(
  private val indicator: ProgressIndicator,
  private val computable: suspend () -> T,
) : suspend (CoroutineScope) -> T {
  /**
   * AsyncTask.cancelIndicatorOnCancellation wraps the computable call, and the incoming scope is
   * not passed on.
   */
  override suspend fun invoke(scope: CoroutineScope): T =
    AsyncTask.cancelIndicatorOnCancellation(indicator) { computable() }
}
