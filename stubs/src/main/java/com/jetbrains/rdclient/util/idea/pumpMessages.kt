// Stand-in for the rd client's message pump of a thread that waits: here a wait off the UI thread, whose events the
// UI thread itself dispatches.
package com.jetbrains.rdclient.util.idea

import java.time.Duration

/** Waits until [condition] holds, at most [timeout]; whether it held. */
fun pumpMessages(timeout: Duration, condition: () -> Boolean): Boolean {
  val end = System.nanoTime() + timeout.toNanos()
  while (!condition()) {
    if (System.nanoTime() >= end) return false
    Thread.sleep(10)
  }
  return true
}
