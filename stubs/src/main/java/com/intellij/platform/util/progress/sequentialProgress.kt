// Stand-in for the platform's sequential step reporting: each step's text is printed, as the other step reporting prints it.
package com.intellij.platform.util.progress

import com.intellij.idea.Host

class SequentialProgressReporter(private val size: Int) {
  /** The step that ends at [endFraction] of [size] steps. */
  fun nextStep(endFraction: Int, text: String?) {
    if (text != null) Host.out("[progress] $text ($endFraction of $size)")
  }
}

/** The current step as a sequential reporter, owned by whoever closes the handle. */
class SequentialProgressReporterHandle(val reporter: SequentialProgressReporter) : AutoCloseable {
  override fun close() {}
}

suspend fun internalCurrentStepAsSequential(size: Int): SequentialProgressReporterHandle =
  SequentialProgressReporterHandle(SequentialProgressReporter(size))
