/*
 * Runs a Kotlin lambda within an AsyncTask frame. It installs the frame and task in thread-local
 * state, calls ref and sets the indicator text. It then runs FrameFramedRunnable under the frame's
 * indicator and restores everything in finally.
 */
package com.intellij.database.util

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.util.Pair

import java.util.function.Supplier

import kotlin.jvm.internal.Ref

internal class FrameSupplier<T>(private val frame: AsyncTask.Frame, private val task: AsyncTask<*>, private val computable: () -> T) : Supplier<T> {
  override fun get(): T {
    val prevTask = AsyncTask.ourCurrent.get()
    val prevFrame = AsyncTask.Frame.ourCurrent.get()

    // avoid recursive switching
    if (prevFrame?.first == frame && prevFrame?.second == true) {
      // Re-entry on an active frame skips progress wrapping and ref counting, so recursive
      // switching is avoided.
      try {
        AsyncTask.ourCurrent.set(task)
        return computable()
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
      // FrameFramedRunnable takes the lambda before the frame, unlike the other framed runnables.
      ProgressManager.getInstance().executeProcessUnderProgress(FrameFramedRunnable(result, computable, frame), indicator)
      @Suppress("UNCHECKED_CAST")
      return result.element as T
    }
    finally {
      // deref pairs with the ref taken above and runs even when the computation fails.
      frame.deref()
      if (AsyncTask.Frame.current() != frame) {
        throw AssertionError("Broken frames")
      }
      AsyncTask.Frame.ourCurrent.set(prevFrame)
      AsyncTask.ourCurrent.set(prevTask)
      indicator?.text = prevText
    }
  }
}
