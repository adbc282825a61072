package com.jetbrains.cidr

import com.intellij.util.ui.EDT
import com.intellij.util.ui.UIUtil
import java.util.concurrent.TimeUnit

/** How long [waitForEvent] waits by default. */
const val DEFAULT_EVENT_TIMEOUT_MS: Long = 5 * 60 * 1000

/**
 * Waits until [condition] holds, running queued events when called on the event dispatch thread; fails with
 * [timeoutMessage] after [timeoutMs].
 */
@JvmOverloads
fun waitForEvent(condition: () -> Boolean, timeoutMessage: () -> String, timeoutMs: Long = DEFAULT_EVENT_TIMEOUT_MS) {
  val deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
  while (!condition()) {
    if (System.nanoTime() > deadline) throw AssertionError(timeoutMessage())
    if (EDT.isCurrentThreadEdt()) UIUtil.dispatchAllInvocationEvents()
    Thread.sleep(10)
  }
}
