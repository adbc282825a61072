/*
 * Runs a ThrowableComputable and stores its value in a shared reference. The supplier that runs it
 * under a progress indicator reads that reference afterwards. Throwables go to the frame's
 * rethrow.
 */
package com.intellij.database.util

import com.intellij.openapi.util.ThrowableComputable

import kotlin.jvm.internal.Ref

internal class FrameComputeAsyncRunnable<T>(
  private val result: Ref.ObjectRef<T?>,
  private val frame: AsyncTask.Frame,
  private val computable: ThrowableComputable<T, *>
) : Runnable {
  override fun run() {
    try {
      result.element = computable.compute()
    }
    catch (th: Throwable) {
      frame.rethrow(th)
    }
  }
}
