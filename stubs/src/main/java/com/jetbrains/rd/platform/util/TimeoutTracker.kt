// Stand-in for the rd platform's timeout tracker: a time budget started on creation, shared by several waits.
package com.jetbrains.rd.platform.util

import kotlin.time.toJavaDuration

class TimeoutTracker(private val timeout: java.time.Duration) {
  constructor(timeout: kotlin.time.Duration) : this(timeout.toJavaDuration())

  private val start = System.nanoTime()

  /** The time elapsed since the tracker started. */
  val delta: java.time.Duration get() = java.time.Duration.ofNanos(System.nanoTime() - start)

  fun isExpired(): Boolean = delta > timeout
}
