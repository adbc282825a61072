package com.intellij.database.util

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.database.util.AsyncTask.Companion.getIndicator

/**
 * Runs [computable] with the indicator of the current frame.
 */
internal class AsyncTaskCompanionWithAdaptedIndicatorClosure2<T>(
  private val computable: suspend (ProgressIndicator) -> T,
) : suspend () -> T {
  /**
   * Fails with a NullPointerException when the current frame has no indicator.
   */
  override suspend fun invoke(): T = computable(AsyncTask.currentFrame().getIndicator()!!)
}
