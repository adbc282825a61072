/*
 * Turns a block with a scope receiver into a function taking that scope as an argument.
 */
package com.intellij.database.util

import kotlinx.coroutines.CoroutineScope

internal class AsyncTaskFrameIndicatorReportingClosure2<T>(
  private val block: suspend CoroutineScope.() -> T,
) : suspend (CoroutineScope) -> T {
  /**
   * Calls block with scope as receiver and returns its value unchanged.
   */
  override suspend fun invoke(scope: CoroutineScope): T = block(scope)
}
