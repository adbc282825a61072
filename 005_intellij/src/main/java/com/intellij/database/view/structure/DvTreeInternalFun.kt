package com.intellij.database.view.structure

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine

internal fun <K: Any, V: Any> createWeakCache(weakValues: Boolean = false): Cache<K, V> {
  return Caffeine.newBuilder().apply {
    // Weak keys make lookups compare keys by identity, not equals.
    weakKeys()
    if (weakValues) weakValues()
  }.build()
}

internal fun <K: Any, V: Any> Cache<K, V>.invalidateThat(predicate: (K) -> Boolean) {
  // Removes every entry whose key matches; the values go with them.
  asMap().keys.removeIf { predicate(it) }
}

/** The value as a T: one of another type is the caller's fault and throws. */
internal inline fun <reified T> Any.requireAs(): T = this as T
