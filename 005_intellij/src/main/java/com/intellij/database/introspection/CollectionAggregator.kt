/*
 * Groups items by key into collections made by the supplied factory.
 */
package com.intellij.database.introspection

open class CollectionAggregator<K, V, CV:MutableCollection<V>>(
  private val createCollection : () -> CV
) {

  private val map = HashMap<K, CV>()
  /**
   * Exposes the live backing map under a read-only type, so it reflects later adds.
   */
  val result : Map<K, CV>
    get() = map

  protected fun findBasket(key: K) : CV? {
    return map.get(key)
  }

  fun add(key: K, item : V) {
    // A key's collection is created and stored only on its first add.
    val list = findBasket(key) ?: createCollection().also { map.put(key, it) }
    list.add(item)
  }

  fun get(key: K) : CV? {
    return findBasket(key)
  }
}
