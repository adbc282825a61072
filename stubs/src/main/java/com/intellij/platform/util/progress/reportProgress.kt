// Stand-in for the platform's step progress reporting: counts the steps done and prints each step's text.
package com.intellij.platform.util.progress

import com.intellij.idea.Host
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicInteger

class ProgressReporter(private val size: Int) {
  private val done = AtomicInteger()

  suspend fun <T> itemStep(text: String? = null, action: suspend CoroutineScope.() -> T): T {
    if (text != null) Host.out("[progress] $text")
    try {
      return kotlinx.coroutines.coroutineScope { action() }
    }
    finally {
      done.incrementAndGet()
    }
  }

  val fraction: Double get() = if (size == 0) 1.0 else done.get().toDouble() / size
}

suspend fun <T> CoroutineScope.reportProgress(size: Int, action: suspend (reporter: ProgressReporter) -> T): T = action(ProgressReporter(size))
