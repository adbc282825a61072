/*
 * Caches IndexCache objects per family and optimizer class, with weak family keys and soft inner
 * maps, so the garbage collector can drop entries.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family
import com.intellij.util.containers.CollectionFactory
import java.util.WeakHashMap

class ElementSearchCache {
  private val cache: MutableMap<Family<*>, MutableMap<Class<*>, IndexCache<*>>> = WeakHashMap()

  operator fun <T : BasicElement> get(optimizer: Class<out FamilyOptimizer<T, *>>, f: Family<T>) = cache[f]?.get(optimizer) as IndexCache<T>?

  fun <T : BasicElement> put(optimizer: Class<out FamilyOptimizer<T, *>>, f: Family<T>, c: IndexCache<T>?) {
    if (c == null) {
      // Null removes the optimizer's entry, and a family map of size one is dropped whole.
      cache[f]?.let { if (it.size == 1) cache.remove(f) else it.remove(optimizer) }
    }
    else {
      cache.computeIfAbsent(f) { CollectionFactory.createSoftKeySoftValueMap() }.put(optimizer, c)
    }
  }

}
