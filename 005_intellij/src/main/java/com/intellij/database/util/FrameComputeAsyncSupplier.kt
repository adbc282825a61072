/*
 * Computes a value inside an AsyncTask frame by making the frame and the task current in
 * thread-local state. The previous frame, task and indicator text are restored afterwards. The
 * computation runs under the frame's progress indicator through FrameComputeAsyncRunnable.
 */
package com.intellij.database.util

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.ThrowableComputable

import java.util.function.Supplier

import kotlin.jvm.internal.Ref

internal class FrameComputeAsyncSupplier<T>(
        private val frame: AsyncTask.Frame,
        private val task: AsyncTask<*>,
        private val computable: ThrowableComputable<T, *>
) : Supplier<T> {
  override fun get(): T {
    val prevTask = AsyncTask.ourCurrent.get()
    val prevFrame = AsyncTask.Frame.ourCurrent.get()

    // avoid recursive switching

    if (prevFrame?.first == frame && prevFrame?.second == true) {
      // The frame is already active on this thread, so only the task is swapped. There is no
      // second ref, no indicator text change and no progress wrapping.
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
      AsyncTask.Frame.ourCurrent.set(Pair.create(frame, true))
      AsyncTask.ourCurrent.set(task)
      frame.ref()
      indicator?.text = frame.name
      val result = Ref.ObjectRef<T?>()
      ProgressManager.getInstance().executeProcessUnderProgress(FrameComputeAsyncRunnable(result, frame, computable), indicator)
      @Suppress("UNCHECKED_CAST")
      return result.element as T
    }
    finally {
      frame.deref()
      // After the computation the frame must still be current. If a nested step left a different
      // frame installed, the check throws AssertionError.
      if (AsyncTask.Frame.current() != frame) {
        throw AssertionError("Broken frames")
      }
      AsyncTask.Frame.ourCurrent.set(prevFrame)
      AsyncTask.ourCurrent.set(prevTask)
      indicator?.text = prevText
    }
  }
}
