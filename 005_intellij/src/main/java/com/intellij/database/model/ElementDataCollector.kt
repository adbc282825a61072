package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

/**
 * Finds the element for each collected data item and passes every run of consecutive data items
 * that correspond to the same element to the consumer together with that element.
 *
 * The consumer is called when the element found for a new data item differs from the previous one,
 * and once more for the last element on [finish].
 */
class ElementDataCollector<T : BasicElement, D>(
  searcher: ElementSearcher<T, D>,
  private val consumer: (T, List<D>) -> Unit
) {

  private val cache = searcher.cache()
  private var collected = mutableListOf<D>()

  inline fun collectAll(block: ElementDataCollector<T, D>.() -> Unit) {
    block()
    finish()
  }

  fun collect(data: D): T? {
    val prev = cache.current
    val cur = cache.find(data)
    // A null result also flushes, so data with no element never joins the next element's run.
    if (prev != cur || cur == null) {
      onChanged(prev)
    }
    collected.add(data)
    return cur
  }

  fun finish() {
    onChanged(cache.current)
  }

  /**
   * Data collected while no element was current is dropped.
   */
  private fun onChanged(e: T?) {
    if (e != null) {
      // The consumer gets the live list that is cleared right after, so it must copy what it
      // keeps.
      consumer(e, collected)
    }
    collected.clear()
  }
}
