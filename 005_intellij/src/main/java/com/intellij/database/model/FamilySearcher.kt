/*
 * Searches one family for an element matching the data through a replaceable optimizer, and
 * creates elements there when asked. A single create makes a new family member, fills it through
 * the optimizer and then the caller's filler, and notifies the optimizer. A bulk create collects
 * new data objects instead and adds them all with one createBulk call once the block ends.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.openapi.progress.ProgressManager

class FamilySearcher<T : BasicElement, D>(val checker: ElementChecker<T, D>, val family: Family<out T>) : ElementSearcher<T, D> {
  override val cacheHolder: ElementSearchCache get() = checker.cacheHolder
  override fun check(e: T, data: D) = checker.check(e, data)

  var optimizer: FamilyOptimizer<T, D> = checker.defaultOptimizer.create(checker, family)
  private var checkCounter = 0

  override fun find(data: D): T? {
    // Cancellation is polled only on every hundredth find, which keeps each lookup cheap.
    if (++checkCounter % 100 == 0) {
      ProgressManager.checkCanceled()
    }
    return findInFamilies(data)
  }

  fun create(data: D, filler: (T, D) -> Unit): T =
    createImpl(data, filler).also {
      optimizer.onCreated(it)
    }

  private fun findInFamilies(data: D) = findInFamiliesImpl(data)

  private fun findInFamiliesImpl(data: D): T? = optimizer.findOptimized(data)

  @Suppress("UNCHECKED_CAST")
  private fun createObjectInFamily(): T = (family as ModFamily<*>).createNewOne() as T

  fun orCreate(filler: (T, D) -> Unit) = orCreateElement { create(it, filler) }

  inline fun <R> orCreateBulk(noinline filler: (T, D) -> Unit = { _, _ -> }, block: (ElementSearcherNN<T, D>) -> R): R {
    val items = mutableListOf<T>()
    val searcher = orCreateElement { data ->
      @Suppress("UNCHECKED_CAST")
      (BasicMetaUtils.getMetaObject(family).newDataObject() as T).also { fillImpl(it, data, filler) }.also { items.add(it) }
    }
    try {
      // createBulk runs in finally, so collected items are added even if the block throws.
      return block(searcher)
    }
    finally {
      @Suppress("UNCHECKED_CAST")
      BaseModel.createBulk(family as Family<T>, items)
    }
  }

  private fun createImpl(data: D, filler: (T, D) -> Unit): T {
    val e = createObjectInFamily()
    fillImpl(e, data, filler)
    return e
  }

  fun fillImpl(e: T, data: D, filler: (T, D) -> Unit) {
    // The optimizer fills first, so the caller's filler can overwrite anything it set.
    optimizer.fill(e, data)
    filler(e, data)
  }
}
