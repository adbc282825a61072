// Stand-in for the platform's OverflowSemaphore: a semaphore whose waiters beyond the buffer are dropped (with
// DROP_OLDEST the oldest waiter is cancelled when a new one comes).
package com.intellij.platform.util.coroutines.sync

import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.sync.Semaphore

class OverflowSemaphore(permits: Int = 1, private val overflow: BufferOverflow = BufferOverflow.SUSPEND) {
  private val semaphore = Semaphore(permits)
  private val waiting = ArrayDeque<Job>()

  suspend fun <T> withPermit(action: suspend CoroutineScope.() -> T): T {
    val job = currentCoroutineContext()[Job]
    if (overflow == BufferOverflow.DROP_OLDEST && job != null) {
      synchronized(waiting) {
        waiting.pollFirst()?.cancel()
        waiting.addLast(job)
      }
    }
    semaphore.acquire()
    try {
      synchronized(waiting) { waiting.remove(job) }
      return coroutineScope { action() }
    }
    finally {
      semaphore.release()
    }
  }
}
