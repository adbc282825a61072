/*
 * Caches a collection produced lazily by a gather function and keeps it current through small
 * edits. The first content() call runs gather, stores a list copy and counts the population.
 * include and exclude atomically swap in a new collection, but only while a value is cached. Edits
 * made before the first read or after invalidate are dropped, and the next read gathers again.
 */
package com.intellij.database.view.structure

import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

class CollectionCache<E>(private val gather: () -> Iterable<E>) {
  val ready: Boolean get() = content.get() != null

  fun content(): Collection<E> {
    val theContent = content.get()
    return theContent ?: populate()
  }

  fun include(element: E) {
    // A null cache stays null, so nothing is recorded until the next population.
    content.updateAndGet { includeElement(it, element) }
  }

  fun exclude(element: E) {
    content.updateAndGet { excludeElement(it, element) }
  }

  fun exclude(predicate: (E) -> Boolean) {
    content.updateAndGet { excludeElements(it, predicate) }
  }

  fun invalidate() {
    content.set(null)
  }

  private val content = AtomicReference<Collection<E>?>(null)
  @Transient
  var populationsCount: Int = 0
    private set

  private fun populate(): Collection<E> {
    val content = gather().toList()
    this.content.set(content)
    populationsCount++
    return content
  }

  private companion object {
    /**
     * An element already present returns the same collection. An empty one becomes a singleton
     * set; any other gets a new collection with the element appended.
     */
    fun <E> includeElement(collection: Collection<E>?, element: E): Collection<E>? {
      return when {
        collection == null -> null
        collection.contains(element) -> collection
        collection.isEmpty() -> Collections.singleton(element)
        else -> collection + element
      }
    }

    fun <E> excludeElement(collection: Collection<E>?, element: E): Collection<E>? {
      return when {
        collection.isNullOrEmpty() -> collection
        collection.contains(element) -> collection - element
        else -> collection
      }
    }

    fun <E> excludeElements(collection: Collection<E>?, predicate: (E) -> Boolean): Collection<E>? {
      if (collection.isNullOrEmpty()) return collection
      // Matches are gathered into a set, so one subtraction removes them all. With no match, the
      // original instance is kept.
      val elementsToExclude = collection.asSequence().filter(predicate).toSet()
      return if (elementsToExclude.isEmpty()) collection else collection - elementsToExclude
    }
  }
}
