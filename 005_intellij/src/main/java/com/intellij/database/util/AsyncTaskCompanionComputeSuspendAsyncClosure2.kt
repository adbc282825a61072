package com.intellij.database.util

/**
 * Obtains the task from [computable] in the current frame and awaits its result.
 */
internal class AsyncTaskCompanionComputeSuspendAsyncClosure2<T>(
  private val computable: () -> AsyncTask<T>,
) : suspend () -> T {
  /**
   * Only obtaining the task runs in the frame; awaiting happens afterwards, outside the sync
   * block.
   */
  override suspend fun invoke(): T = AsyncTask.currentFrame().sync { computable() }.await()
}
