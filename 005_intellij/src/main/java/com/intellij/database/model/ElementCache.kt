package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

/**
 * Caches a single element and use it as long as the cached element matches the given search data.
 * Re-searches if the data stops matching.
 */
class ElementCache<T : BasicElement, D>(val searcher: ElementSearcher<T, D>) {

  var current: T? = null

  /**
   * Checks whether the cached element matches the given data or not.
   * @param data that should be matched against.
   * @return true when the cached element matches the given data,
   * false when there is no cached element, or when the cached element doesn't match the given data.
   */
  fun check(data: D): Boolean {
    // With nothing cached this is false, so callers always fall through to a fresh search.
    return current?.let { searcher.check(it, data) } ?: false
  }

  /**
   * Returns the cached element if it matches the data; otherwise passes the old element to [reset] and searches again.
   */
  inline fun findAndReset(data: D, reset: (T?) -> Unit): T? {
    // The reset callback sees the stale element before it is replaced, and it may be null when
    // nothing was cached yet.
    if (!check(data)) {
      reset(current)
      // The result may be null, and then the next call searches again.
      current = searcher.find(data)
    }
    return current
  }

  /**
   * Returns cached element, or re-searches if the data stops matching.
   */
  fun find(data: D): T? {
    if (!check(data)) {
      current = searcher.find(data)
    }
    return current
  }
}
