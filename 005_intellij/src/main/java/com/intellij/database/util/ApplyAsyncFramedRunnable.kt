/*
 * Applies a function that yields an AsyncTask to a value and stores that task's completion stage
 * in a shared reference for the caller. Any throwable goes to the frame's rethrow.
 */
package com.intellij.database.util

import java.util.concurrent.CompletionStage

import kotlin.jvm.internal.Ref

internal class ApplyAsyncFramedRunnable<T1, R>(
  private val result: Ref.ObjectRef<CompletionStage<R>?>,
  private val frame: AsyncTask.Frame,
  private val computable: (T1?) -> AsyncTask<R>,
  private val value: T1?
) : Runnable {
  override fun run() {
    try {
      result.element = (computable)(value).stage
    }
    catch (th: Throwable) {
      frame.rethrow(th)
    }
  }
}
