package com.jetbrains.cidr.radler.performance

import com.intellij.openapi.diagnostic.DelegatingLogger
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

private val LOG: Logger = logger<RadWaitForSymbolsCommand>()

private fun Logger.withTraces(): Logger = object :
    DelegatingLogger<Logger>(this) {
  // Forces trace output on and routes it to info.
  override fun isTraceEnabled(): Boolean = true

  override fun trace(message: String?) {
    info(message)
  }
}

/**
 * Suspends until [condition] has stayed true, checked every [checkPeriod],
 * for at least [duration] in a row.
 */
private suspend fun waitConditionApproximatelyTrueAtLeastFor(
    duration: Duration,
    checkPeriod: Duration = 10.milliseconds,
    condition: suspend () -> Boolean,
) {
  // Returns false as soon as the condition fails, true once it held for the whole duration.
  suspend fun tryWaitOnce(): Boolean {
    val now = System.currentTimeMillis()
    // Uses wall-clock time, so a long suspension inside condition() or delay() still counts toward
    // duration; the condition is only sampled, so a brief false between checks goes unseen.
    while (System.currentTimeMillis() - now < duration.inWholeMilliseconds) {
      if (!condition()) return false
      delay(checkPeriod)
    }
    return true
  }

  // Any failed check restarts the full window, so this never returns while the condition keeps
  // flickering.
  while (!tryWaitOnce()) {
    delay(checkPeriod)
  }
}
