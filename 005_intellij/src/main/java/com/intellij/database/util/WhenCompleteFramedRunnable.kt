/*
 * Calls a BiConsumer with a value and a throwable, setting the shared reference to Unit only if
 * the consumer returns. Throwables go to the frame's rethrow.
 */
package com.intellij.database.util

import java.util.function.BiConsumer

import kotlin.jvm.internal.Ref

internal class WhenCompleteFramedRunnable<T1>(
  private val result: Ref.ObjectRef<Unit?>,
  private val frame: AsyncTask.Frame,
  private val consumer: BiConsumer<in T1?, in Throwable?>,
  private val value: T1?,
  private val throwable: Throwable?
) : Runnable {
  override fun run() {
    try {
      consumer.accept(value, throwable)
      result.element = Unit
    }
    catch (th: Throwable) {
      frame.rethrow(th)
    }
  }
}
