/*
 * Lets a searcher that takes one data type serve callers holding another, since each check and
 * find first converts the data through the adapter function.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

class ElementSearcherAdapter<T : BasicElement, D, D2>(val delegate: ElementSearcher<T, D>, val adapter: (D2) -> D) : ElementSearcher<T, D2> {
  override val cacheHolder: ElementSearchCache get() = delegate.cacheHolder
  override fun check(e: T, data: D2): Boolean = delegate.check(e, adapter(data))

  override fun find(data: D2) = delegate.find(adapter(data))
}
