/*
 * Indexes a family's elements in a multimap keyed by an extracted value, so get returns every
 * element that shares a value. The constructor fills it from the family, add extends it and
 * validate prunes dropped elements. size counts each add, including repeats, until validate
 * recounts.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModMixinElement
import com.intellij.database.model.families.Family
import com.intellij.util.containers.MultiMap

internal class ValueIndexCache<V, T : BasicElement>(family: Family<out T>, extractor: (T) -> V) : IndexCache<T> {

  private val indexed: MultiMap<V, T> = MultiMap.create()
  private var size = 0

  init {
    for (e in family) {
      add(e, extractor(e))
    }
  }

  fun add(e: T, v: V) {
    indexed.putValue(v, e)
    size++
  }

  fun get(v: V): Iterable<T> {
    return indexed.get(v)
  }

  // removes dropped elements from every bucket and recounts the rest
  fun validate() {
    for (entry in indexed.entrySet()) {
      // Only BasicModElement instances are checked for being dropped; every other element always
      // stays.
      entry.value.removeIf { it ->
        it is BasicModElement && (it as BasicModMixinElement).isDropped
      }
    }
    size = indexed.values().size
  }

  fun size(): Int {
    return size
  }
}
