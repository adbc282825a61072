/*
 * Turns a nullable searcher into a non-null one: when the delegate finds nothing, the create
 * function builds the element from the data.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModMixinElement

class ElementSearcherNNImpl<T : BasicElement, D>(val delegate: ElementSearcher<T, D>, val create: ((D) -> T)? = null) : ElementSearcherNN<T, D> {
  override val cacheHolder: ElementSearchCache get() = delegate.cacheHolder

  override fun check(e: T, data: D): Boolean = delegate.check(e, data)

  override fun find(data: D): T {
    val e = delegate.find(data)
    if (e != null) {
      // A found modifiable element gets resetSyncPending only when a create function was supplied.
      if (create != null && e is BasicModElement) (e as BasicModMixinElement).resetSyncPending()
      return e
    }
    // Throws if nothing was found and no create function was given.
    return create!!(data)
  }
}
