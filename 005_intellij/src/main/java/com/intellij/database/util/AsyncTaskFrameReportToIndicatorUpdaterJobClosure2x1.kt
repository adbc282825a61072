package com.intellij.database.util

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.platform.util.progress.ProgressPipe
import kotlinx.coroutines.CoroutineScope

/**
 * Passes the progress reported through [pipe] on to [indicator] until it is cancelled.
 */
internal class AsyncTaskFrameReportToIndicatorUpdaterJobClosure2x1(
  private val frame: AsyncTask.Frame,
  private val pipe: ProgressPipe,
  private val indicator: ProgressIndicator,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    with(frame) { pipe.updateIndicator(indicator) }
  }
}
