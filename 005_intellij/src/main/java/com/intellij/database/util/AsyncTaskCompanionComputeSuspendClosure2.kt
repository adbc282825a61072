package com.intellij.database.util

/**
 * Runs [computable] synchronously in the current frame.
 */
internal class AsyncTaskCompanionComputeSuspendClosure2<T>(
  private val computable: () -> T,
) : suspend () -> T {
  /**
   * The result of computable is returned directly and its exceptions propagate to the caller.
   */
  override suspend fun invoke(): T = AsyncTask.currentFrame().sync { computable() }
}
