/*
 * Combines searchers with OR logic: check is true when any searcher matches, and find returns the
 * first non-null result in list order.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

class OrSearcher<T : BasicElement, D>(private val searchers: List<ElementSearcher<T, D>>) : ElementSearcher<T, D> {

  /**
   * The list must not be empty, because the cache holder is taken from its first searcher.
   */
  override val cacheHolder: ElementSearchCache
    get() = searchers[0].cacheHolder

  override fun check(e: T, data: D): Boolean {
    for (searcher in searchers) {
      if (searcher.check(e, data)) return true
    }
    return false
  }

  override fun find(data: D): T? {
    for (searcher in searchers) {
      val element = searcher.find(data)
      if (element != null) return element
    }
    return null
  }
}
