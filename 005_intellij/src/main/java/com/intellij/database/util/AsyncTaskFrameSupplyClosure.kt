package com.intellij.database.util

import java.util.function.Supplier

/**
 * Computes the value on the executor's thread with [frame] as the current frame and [task] as the current task.
 */
internal class AsyncTaskFrameSupplyClosure<U>(
  private val frame: AsyncTask.Frame,
  private val task: AsyncTask<*>?,
  private val computable: () -> U,
) : Supplier<U> {
  override fun get(): U = frame.framed(task, computable)
}
