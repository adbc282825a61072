package com.intellij.database.util

import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase
import kotlinx.coroutines.Job

/**
 * Progress indicator that cancels [job] when it is cancelled.
 */
class AsyncTaskCompanionCancelWithIndicatorClosure internal constructor(
  private val job: Job,
) : AbstractProgressIndicatorExBase() {
  /**
   * Only cancel() is overridden, so cancelling this indicator cancels the job, but a cancelled job
   * does not mark the indicator cancelled.
   */
  override fun cancel() {
    super.cancel()
    job.cancel()
  }
}
