package com.intellij.database.util

import com.intellij.openapi.util.ThrowableComputable
import java.util.function.Supplier

/**
 * Starts the asynchronous computation on the executor's thread inside [frame], with [task] as the current task.
 */
internal class AsyncTaskFrameComputeAsyncLambdaInlinedSupplyClosure10x1<T>(
  private val frame: AsyncTask.Frame,
  private val task: AsyncTask<*>?,
  private val computable: ThrowableComputable<AsyncTask<T>, out Throwable>,
) : Supplier<AsyncTask<T>> {
  override fun get(): AsyncTask<T> = frame.framed(task) { computable.compute() }
}
