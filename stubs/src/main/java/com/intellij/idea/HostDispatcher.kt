// The host's part: the dispatcher of the coroutine scopes the host gives to the application and projects. It counts
// the work it runs, so the start can wait until the background work that a gesture set off has settled.
package com.intellij.idea

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.awt.EventQueue
import java.awt.Toolkit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

object HostDispatcher : CoroutineDispatcher() {
  private val pending = AtomicInteger()
  @Volatile private var lastWork = System.nanoTime()

  override fun dispatch(context: CoroutineContext, block: Runnable) {
    pending.incrementAndGet()
    Dispatchers.Default.dispatch(context, Runnable {
      try {
        block.run()
      }
      finally {
        lastWork = System.nanoTime()
        pending.decrementAndGet()
      }
    })
  }

  /**
   * Waits until no work of the host's scopes runs or waits to run and the event queue is empty, and none has run for
   * [quietMillis]. Gives false when that did not happen within [timeoutMillis].
   */
  fun awaitIdle(quietMillis: Long = 300, timeoutMillis: Long = 30_000): Boolean {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < deadline) {
      if (!EventQueue.isDispatchThread()) EventQueue.invokeAndWait {}
      if (pending.get() == 0 && Toolkit.getDefaultToolkit().systemEventQueue.peekEvent() == null &&
          System.nanoTime() - lastWork >= quietMillis * 1_000_000) return true
      Thread.sleep(20)
    }
    return false
  }
}
