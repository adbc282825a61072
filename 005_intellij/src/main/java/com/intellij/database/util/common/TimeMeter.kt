package com.intellij.database.util.common

/**
 * Measures operations by key and sums their time, in the order the keys were first measured.
 */
class TimeMeter<K> {
  private val entries = LinkedHashMap<K, TimeAggEntry<K>>()
  private var millisFormatter: (Long) -> String = { "$it ms" }

  /** How the report writes milliseconds. */
  fun setMilliSecondsFormatter(formatter: (Long) -> String) {
    millisFormatter = formatter
  }

  /** Runs the operation and adds its time to the key's, also when it throws. */
  fun measure(key: K, operation: () -> Unit) {
    val start = System.currentTimeMillis()
    try {
      operation()
    }
    finally {
      val elapsed = System.currentTimeMillis() - start
      synchronized(entries) {
        val old = entries[key]
        entries[key] = TimeAggEntry(key, (old?.count ?: 0) + 1, (old?.totalMillis ?: 0) + elapsed)
      }
    }
  }

  val metrics: List<TimeAggEntry<K>>
    get() = synchronized(entries) { entries.values.toList() }

  /** A line for each key: the key, its count and its total time. */
  fun produceReport(): String = metrics.joinToString("\n") { "${it.key}: ${it.count} × ${millisFormatter(it.totalMillis)}" }
}
