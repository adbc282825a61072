/*
 * Runnable that evaluates a ThrowableComputable and stores its value in result, where it can be
 * read after run returns.
 */
package com.intellij.database.util

import com.intellij.openapi.util.ThrowableComputable
import java.util.concurrent.atomic.AtomicReference

class AsyncTaskFrameComputeInlinedSupplyClosure1x1<T>(
  private val result: AtomicReference<T?>,
  private val frame: AsyncTask.Frame,
  private val computable: ThrowableComputable<T, *>,
) : Runnable {
  override fun run() {
    try {
      // If compute throws, set is never reached, so result keeps its earlier value.
      result.set(computable.compute())
    }
    catch (th: Throwable) {
      // Checked exceptions from compute land here too and go to frame.rethrow.
      frame.rethrow(th)
    }
  }
}
