package com.intellij.database.util

import com.intellij.openapi.util.ThrowableComputable
import java.util.function.Supplier

/**
 * Computes the value on the executor's thread inside [frame], with [task] as the current task.
 */
internal class AsyncTaskFrameComputeInlinedSupplyClosure<T>(
  private val frame: AsyncTask.Frame,
  private val task: AsyncTask<*>?,
  private val computable: ThrowableComputable<T, out Throwable>,
) : Supplier<T> {
  override fun get(): T = frame.framed(task) { computable.compute() }
}
