/*
 * Helpers for maps: fill a key on first use, merge two maps with a value combiner, remove entries,
 * and regroup entries by key or by list element. The nullable and sorted `merge` overloads all end
 * in the general `merge`, which fills a fresh map from its factory. Several functions hand back an
 * input map or `this` itself instead of a copy.
 */
@file:JvmName("MapFun")

package com.intellij.database.util.common

import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import java.util.SortedMap
import java.util.TreeMap

fun <K, V> MutableMap<K, V>.getOrObtain(key: K, valueObtainer: (K) -> V): V {
  // A key mapped to null counts as absent, so the obtainer runs again and its result overwrites
  // the null.
  return get(key) ?: valueObtainer(key).also { put(key, it) }
}


fun <K, V, M : Map<K, V>> merge(mapA: M, mapB: M, mapCreatingMethod: () -> M,
                                mergeValueMethod: (V, V) -> V): M {
  // When one side is empty the other input instance is returned as is, so later writes to the
  // result reach that input.
  if (mapB.isEmpty()) return mapA
  if (mapA.isEmpty()) return mapB
  val result: M = mapCreatingMethod()
  val container = (result as? MutableMap<K, V>)
                  ?: throw IllegalArgumentException("The map producer must create a mutable map instance but it has created ${result::class.java.name} that is not mutable.")

  mapA.forEach { (k, v1) ->
    val v2 = mapB[k]
    // A null from `mapB` also covers a key that `mapB` maps to null; `v1` is kept, and the second
    // loop skips that key. Example: A={1:a, 2:b}, B={2:c, 3:d} gives {1:a, 2:merge(b,c), 3:d}.
    if (v2 == null) {
      container[k] = v1
    }
    else {
      val v3 = mergeValueMethod(v1, v2)
      container[k] = v3
    }
  }

  // Only keys absent from `mapA` are added here, so no merged value is overwritten.
  mapB.forEach { (k, v2) ->
    if (!container.containsKey(k)) {
      container[k] = v2
    }
  }
  return result
}


@JvmName("mergeNullable")
fun <K, V, M : Map<K, V>> merge(mapA: M?, mapB: M?, mapCreatingMethod: () -> M, mergeValueMethod: (V, V) -> V): M? {
  // An empty `mapA` with null or empty `mapB` gives null, but an empty `mapB` with null or empty
  // `mapA` is returned as is.
  return if (mapB === null || mapB.isEmpty()) mapA?.takeUnless { it.isEmpty() }
  else if (mapA === null || mapA.isEmpty()) mapB
  else merge(mapA, mapB, mapCreatingMethod, mergeValueMethod)
}


@JvmName("mergeSorted")
fun <K, V> merge(mapA: SortedMap<K, V>, mapB: SortedMap<K, V>, mergeValueMethod: (V, V) -> V): SortedMap<K, V> =
  merge(mapA, mapB, { TreeMap<K, V>() }, mergeValueMethod)


@JvmName("mergeNullable")
fun <K, V> merge(mapA: SortedMap<K, V>?, mapB: SortedMap<K, V>?, mergeValueMethod: (V, V) -> V): SortedMap<K, V>? =
  merge(mapA, mapB, { TreeMap<K, V>() }, mergeValueMethod)


fun <K> Map<K, *>.containsKeys(predicate: (K) -> Boolean): Boolean = keys.any(predicate)


fun <V> Map<*, V>.containsValues(predicate: (V) -> Boolean): Boolean = values.any(predicate)


/**
 * Converts empty map to [null].
 *
 * @receiver convertible map.
 * @return the same map instance or [null] if the map is [empty][Map.isEmpty].
 */
inline fun <K, V> Map<K, V>?.nullize(): Map<K, V>? = this?.takeIf { it.isNotEmpty() }


fun <K> MutableMap<K, *>.removeMany(keys: Iterable<K>) {
  keys.forEach { remove(it) }
}


fun <K, V> MutableMap<K, V>.removeIf(predicate: (Map.Entry<K, V>) -> Boolean) {
  val iterator = entries.iterator()
  while (iterator.hasNext()) {
    val entry = iterator.next()
    if (predicate(entry)) {
      iterator.remove()
    }
  }
}


fun <G, K, V> Map<K, V>.groupKeysBy(groupSelector: (K) -> G): Map<G, Map<K, V>> {
  val entrySet = entries
  return when (entrySet.size) {
    0 -> emptyMap()
    // a single entry forms a single group containing this map itself
    1 -> mapOf(groupSelector(entrySet.first().key) to this)
    else -> {
      // Insertion order keeps groups in first-seen order and keys in source order within each
      // group.
      val groups = LinkedHashMap<G, MutableMap<K, V>>()
      for (e in entrySet) {
        val g = groupSelector(e.key)
        var group = groups[g]
        if (group == null) {
          group = LinkedHashMap()
          groups[g] = group
        }
        group[e.key] = e.value
      }
      groups
    }
  }
}


fun <K1, K2, V> Map<K1, List<V>>.groupValuesBy(keySelector: (V) -> K2): Map<K1, Map<K2, List<V>>> {
  val entrySet = entries
  val n = entrySet.size
  return when (n) {
    0 -> emptyMap()
    // The single key maps to its list grouped by `keySelector`, in element order.
    1 -> entrySet.first().let { (k1, v1) -> mapOf(k1 to v1.groupBy(keySelector)) }
    else -> {
      // keep the key order when the source map is ordered
      val result: MutableMap<K1, Map<K2, List<V>>> = if (this is LinkedHashMap<*, *> || this is java.util.SortedMap<*, *>) {
        LinkedHashMap(n)
      }
      else {
        HashMap(n)
      }
      entrySet.forEach { result[it.key] = it.value.groupBy(keySelector) }
      result
    }
  }
}


/**
 * Each boxed value is stored unboxed, and repeated values are kept once.
 */
fun Sequence<Long>.toOpenHashSet(): LongOpenHashSet = LongOpenHashSet(this.iterator())
