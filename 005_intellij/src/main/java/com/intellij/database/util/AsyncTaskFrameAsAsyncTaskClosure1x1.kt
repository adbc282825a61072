package com.intellij.database.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import com.intellij.database.util.AsyncTask.Companion.getIndicator

/**
 * Ties the coroutine's job to the indicator of [subFrame] and runs [block] in it.
 */
internal class AsyncTaskFrameAsAsyncTaskClosure1x1<T>(
  private val subFrame: AsyncTask.Frame,
  private val block: suspend CoroutineScope.() -> T,
) : suspend (CoroutineScope) -> T {
  /**
   * The job is linked first, so cancelling the indicator of subFrame also cancels block while it
   * runs.
   */
  override suspend fun invoke(scope: CoroutineScope): T {
    AsyncTask.cancelWithIndicator(scope.coroutineContext.job, subFrame.getIndicator())
    return subFrame.indicatorReporting(block)
  }
}
