// Stand-in for the thin client's wait for an event: the waiting thread runs the given check again and again (which may
// set the event, or throw to stop the wait) until the event is set or the lifetime ends.
package com.jetbrains.rdclient.util.idea

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SyncEventWithInterrupt {
  private val latch = CountDownLatch(1)

  fun set() = latch.countDown()

  val isSet: Boolean get() = latch.count == 0L

  /** Runs [check] every few milliseconds until the event is set or [lifetime] ends; [pumpMessages]: the host has no
   *  message queue of its own to pump, so it makes no difference. */
  fun waitFor(lifetime: Lifetime, pumpMessages: Boolean, check: () -> Unit) {
    while (lifetime.isAlive) {
      check()
      if (latch.await(10, TimeUnit.MILLISECONDS)) return
    }
  }
}
