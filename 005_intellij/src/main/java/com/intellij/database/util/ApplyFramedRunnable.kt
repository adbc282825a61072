/*
 * Applies a function to a value and stores the result in a shared reference, which the caller
 * reads after run returns. Throwables go to the frame's rethrow.
 */
package com.intellij.database.util

import kotlin.jvm.internal.Ref

internal class ApplyFramedRunnable<T1, R>(
  private val result: Ref.ObjectRef<R?>,
  private val frame: AsyncTask.Frame,
  private val computable: (T1?) -> R,
  private val value: T1?
) : Runnable {
  override fun run() {
    try {
      result.element = (computable)(value)
    }
    catch (th: Throwable) {
      frame.rethrow(th)
    }
  }
}
