package com.intellij.database.util

import java.util.concurrent.ConcurrentHashMap

/** Values computed once per key, on the key's first request, and kept. */
class SimpleCache<K : Any, V : Any>(private val compute: (K) -> V) {
  private val values = ConcurrentHashMap<K, V>()

  fun get(key: K): V = values.computeIfAbsent(key) { compute(it) }
}
