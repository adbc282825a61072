package com.jetbrains.rider.util.idea

/** Times the named sections of a piece of work; [complete] sums them up in one line. */
class TimeLogger {
  private val started = System.nanoTime()
  private val sections = ArrayList<Pair<String, Long>>()

  fun <T> section(name: String, action: () -> T): T {
    val start = System.nanoTime()
    try {
      return action()
    }
    finally {
      sections += name to (System.nanoTime() - start) / 1_000_000
    }
  }

  /** [message] with the whole time and each section's, e.g. `3 roots updated in 5 ms (Prepare: 1 ms, Replace: 4 ms)`. */
  fun complete(message: String): String =
    "$message in ${(System.nanoTime() - started) / 1_000_000} ms" +
    sections.joinToString(prefix = " (", postfix = ")") { (name, ms) -> "$name: $ms ms" }.takeIf { sections.isNotEmpty() }.orEmpty()
}
