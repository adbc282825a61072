// Stand-in for the rd library's spin wait: checks a condition until it holds, the time is up or the lifetime ends.
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.lifetime.Lifetime

object SpinWait {
  /** Whether [condition] held before [timeoutMs] passed while [lifetime] lived. */
  fun spinUntil(lifetime: Lifetime, timeoutMs: Long, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (lifetime.isAlive) {
      if (condition()) return true
      if (System.currentTimeMillis() >= end) return false
      Thread.sleep(1)
    }
    return false
  }
}
