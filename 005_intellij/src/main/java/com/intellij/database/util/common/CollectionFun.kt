@file:JvmName("CollectionFun")

package com.intellij.database.util.common

import com.intellij.openapi.util.text.StringUtil
import java.util.Collections

/**
 * The first element that is a Y is returned; null if none is found.
 */
inline fun <reified Y : Any> Collection<*>.findByType(): Y? = firstOrNull { it is Y } as? Y

inline fun <T> MutableCollection<T>.addIfNotNull(element: T?) {
  if (element != null) {
    add(element)
  }
}

/**
 * Returns true if there is a value that is present in both sets
 */
fun <T> Set<T>.intersects(that: Set<T>): Boolean {
  // The loop walks the smaller set and probes the larger one, so the cost follows the smaller
  // size.
  val n1 = size
  if (n1 == 0) return false
  val n2 = that.size
  if (n2 == 0) return false

  if (n1 <= n2) {
    for (k in this) {
      if (that.contains(k)) return true
    }
  }
  else {
    for (k in that) {
      if (this.contains(k)) return true
    }
  }
  return false
}

fun <K, V> Map<K, V>.union(that: Map<K, V>): Map<K, V> {
  val n1 = size
  val n2 = that.size
  val n = n1 + n2
  if (n == 0) return emptyMap()
  // With one side empty the other map itself is returned without a copy; otherwise entries from
  // that override equal keys in this.
  if (n2 == 0) return this
  if (n1 == 0) return that

  val result = HashMap<K, V>(n)
  result.putAll(this)
  result.putAll(that)
  return result
}

fun <T> List<T>.concat(that: List<T>): List<T> {
  val nA = size
  val nB = that.size
  // If either list is empty the other list itself is returned, so the caller must not rely on
  // getting a new list.
  if (nB == 0) return this
  if (nA == 0) return that

  val result = ArrayList<T>(nA + nB)
  result.addAll(this)
  result.addAll(that)
  return result
}

/**
 * True only for exactly one element equal to element; duplicates in a list make size exceed 1.
 */
fun <T> Collection<T>.containsOnly(element: T): Boolean {
  return size == 1 && contains(element)
}

/**
 * We either return a list with a single input, or we return a split into chunks with a max of `maxItemsPerChunk`.
 *
 * This assumes we want to split evenly
 *
 * e.g.
 * `maxItemsPerChunk = 3`
 * `1 item  -> 1 chunk  that looks like [(item)]`
 * `2 items -> 1 chunk  that looks like [(item) (item)]`
 * `3 items -> 1 chunks that looks like [(item) (item) (item)]`
 * `4 items -> 2 chunks that looks like [(item) (item)] & [(item) (item)]`
 * `5 items -> 2 chunks that looks like [(item) (item) (item)] & [(item) (item)]`
 * `6 items -> 2 chunks that looks like [(item) (item) (item)] & [(item) (item) (item)]`
 * `7 items -> 3 chunks that looks like [(item) (item) (item)] & [(item) (item)] & [(item) (item)]`
 * `8 items -> 3 chunks that looks like [(item) (item) (item)] & [(item) (item) (item)] & [(item) (item)]`
 * `9 items -> 3 chunks that looks like [(item) (item) (item)] & [(item) (item) (item)] & [(item) (item) (item)]`
 * `10 items -> 4 chunks that looks like [(item) (item) (item)] & [(item) (item) (item)] & [(item) (item)] & [(item) (item)]`
 * `11 items -> 4 chunks that looks like [(item) (item) (item)] & [(item) (item) (item)] & [(item) (item) (item)] & [(item) (item)]`
 * `12 items -> 4 chunks that looks like [(item) (item) (item)] & [(item) (item) (item)] & [(item) (item) (item)] & [(item) (item) (item)]`
 *
 * The split list will typically differ in length by one.
 */
@Suppress("UNCHECKED_CAST")
fun <T> List<T>.splitIntoChunksOf(maxItemsPerChunk: Int): Array<List<T>> {
  val n = size
  // A list that already fits is returned as the only element, not copied; the result is a view of
  // this list.
  if (n <= maxItemsPerChunk) return arrayOfNulls<List<T>>(1).also { for (i in 0 until 1) it[i] = this } as Array<List<T>>

  // n <= d * m <= n + (d - 1)

  val d = n.divUp(maxItemsPerChunk)
  // m is the per-chunk size; the first longs chunks get m items and the rest get m - 1. Example: n
  // = 7, max 3 gives d = 3, m = 3, capacity 9, shorts 2, longs 1.
  val m = n.divUp(d)
  val capacity = d * m
  val shorts = capacity - n
  val longs = d - shorts

  // g is the offset where the shorter chunks start; for n = 7 it is 3, so the chunks are [0,3),
  // [3,5), [5,7).
  val g = longs * m

  return arrayOfNulls<List<T>>(d).also {
    for (i in 0 until d) {
      val offset = if (i < longs) i * m else g + (i - longs) * (m - 1)
      val length = if (i < longs) m else m - 1
      // Chunks are subList views, so they track changes to this list, and a structural change to
      // it invalidates them.
      it[i] = subList(offset, offset + length)
    }
  } as Array<List<T>>
}

private fun Int.divUp(divisor: Int): Int = (this + divisor - 1) / divisor

fun <T> MutableCollection<T>.extract(predicate: (T) -> Boolean): Collection<T> {
  var excluded: ArrayList<T>? = null
  val iterator = iterator()
  while (iterator.hasNext()) {
    val element = iterator.next()
    // Matching elements are removed through the iterator, so the collection must support removal;
    // no list is allocated until a match is found.
    if (predicate(element)) {
      iterator.remove()
      if (excluded == null) excluded = ArrayList()
      excluded.add(element)
    }
  }
  // With no match the result is an immutable empty list.
  return excluded ?: emptyList()
}

fun <T> Collection<T>.dumpToLongString(unit: String, transform: ((T) -> CharSequence)? = null): String {
  return dumpToLongCharSequence(unit, transform)
    .toString()
}

fun <T> Collection<T>.dumpToLongCharSequence(unit: String, transform: ((T) -> CharSequence)? = null): CharSequence {
  return when {
    // An empty collection gives "No " plus the plural of unit instead of a count followed by an
    // empty join.
    isNotEmpty() -> StringBuilder().apply {
      append(size.toStringWithUnits(unit))
      joinTo(this, transform = transform)
    }
    else -> "No " + StringUtil.pluralize(unit, 0)
  }
}

fun <T : Any> T.asSingleSet(): Set<T> = Collections.singleton(this)
fun <T : Any> T.asSingleList(): List<T> = listOf(this)
fun <T : Any> T?.asSingleOrEmptyList(): List<T> = if (this != null) listOf(this) else emptyList()
fun <T : Any> T?.asSingleOrEmptySet(): Set<T> = if (this != null) setOf(this) else emptySet()
