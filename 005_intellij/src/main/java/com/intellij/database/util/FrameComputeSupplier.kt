/*
 * Computes a ThrowableComputable within an AsyncTask frame, swapping the thread-local current
 * frame and task for the duration. The computation runs through FrameComputeRunnable under the
 * frame's indicator, whose text shows the frame name. Every piece of swapped state is put back in
 * finally.
 */
package com.intellij.database.util

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.ThrowableComputable

import java.util.function.Supplier

import kotlin.jvm.internal.Ref

internal class FrameComputeSupplier<T>(
        private val frame: AsyncTask.Frame,
        private val task: AsyncTask<*>,
        private val computable: ThrowableComputable<T, *>
) : Supplier<T> {
  override fun get(): T {
    val prevTask = AsyncTask.ourCurrent.get()
    val prevFrame = AsyncTask.Frame.ourCurrent.get()

    // avoid recursive switching

    if (prevFrame?.first == frame && prevFrame?.second == true) {
      // Nested call on the frame that is already active: it computes directly with just the task
      // swapped.
      try {
        AsyncTask.ourCurrent.set(task)
        return computable.compute()
      }
      catch (th: Throwable) {
        frame.rethrow(th)
      }
      finally {
        AsyncTask.ourCurrent.set(prevTask)
      }
    }

    val indicator = with(AsyncTask) { frame.indicator }
    val prevText = indicator?.text
    try {
      // The true flag in the pair marks the frame as active, which is exactly what the shortcut
      // above checks on nested calls.
      AsyncTask.Frame.ourCurrent.set(Pair.create(frame, true))
      AsyncTask.ourCurrent.set(task)
      frame.ref()
      indicator?.text = frame.name
      val result = Ref.ObjectRef<T?>()
      ProgressManager.getInstance().executeProcessUnderProgress(FrameComputeRunnable(result, frame, computable), indicator)
      @Suppress("UNCHECKED_CAST")
      return result.element as T
    }
    finally {
      frame.deref()
      // This check runs before the previous frame is restored, so it catches a step that left
      // another frame current.
      if (AsyncTask.Frame.current() != frame) {
        throw AssertionError("Broken frames")
      }
      AsyncTask.Frame.ourCurrent.set(prevFrame)
      AsyncTask.ourCurrent.set(prevTask)
      indicator?.text = prevText
    }
  }
}
