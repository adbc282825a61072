/*
 * Runs block while pp collects its progress updates, returning the value block produces.
 */
package com.intellij.database.util

import com.intellij.platform.util.progress.ProgressPipe
import kotlinx.coroutines.CoroutineScope

internal class AsyncTaskFrameReportToIndicatorClosure2x1<T>(
  private val pp: ProgressPipe,
  private val block: suspend CoroutineScope.() -> T,
) : suspend (CoroutineScope) -> T {
  /**
   * block receives the scope that collectProgressUpdates creates, not the incoming one.
   */
  override suspend fun invoke(scope: CoroutineScope): T = pp.collectProgressUpdates(block)
}
