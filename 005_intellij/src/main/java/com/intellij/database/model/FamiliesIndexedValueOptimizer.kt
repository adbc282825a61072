/*
 * Speeds up family lookups by indexing elements on a value read from each element and matching it
 * against the value derived from the search data. The index is built lazily on the first optimized
 * find. It is reused from the checker's cache holder only while its size equals the family size.
 * fill and onCreated keep it current by writing the data's value onto new elements and adding
 * them.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family

class FamiliesIndexedValueOptimizer<T : BasicElement, D, V>(
  private val valueGetter: (D) -> V,
  private val objectValueGetter: (T) -> V,
  private val objectValueSetter: (T, V) -> Unit,
  checker: ElementChecker<T, D>,
  family: Family<out T>
) : FamilyOptimizer<T, D>(checker, family) {
  private var indexed: ValueIndexCache<V, T>? = null
  private var updateIndex = true

  override fun fill(e: T, data: D) {
    super.fill(e, data)
    objectValueSetter(e, valueGetter(data))
  }

  override fun findOptimized(data: D): T? {
    // updateIndex forces one build attempt on the first call; after that, a missing index is
    // retried only once the family reaches optimizeAt.
    if (indexed == null && (updateIndex || needsOptimisation(family))) fillIndex()
    indexed?.let { return findIn(it.get(valueGetter(data)), data) }
    return findUnoptimized(data)
  }

  private fun fillIndex() {
    @Suppress("UNCHECKED_CAST")
    indexed = fillIndex(family as Family<T>)
    updateIndex = false
  }

  override fun onCreated(e: T) {
    indexed?.add(e, objectValueGetter(e))
  }

  private fun fillIndex(f: Family<T>): ValueIndexCache<V, T>? {
    // a cached index is reused only while it still covers the whole family
    @Suppress("UNCHECKED_CAST")
    (checker.cacheHolder.get(key(), f) as? ValueIndexCache<V, T>)?.let {
      it.validate()
      if (it.size() == family.size()) return it
      checker.cacheHolder.put(key(), f, null)
    }
    if (!needsOptimisation(f)) return null
    return ValueIndexCache(f, objectValueGetter).also {
      checker.cacheHolder.put(key(), f, it)
    }
  }

  private fun needsOptimisation(f: Family<*>) = f.size() >= optimizeAt
}
