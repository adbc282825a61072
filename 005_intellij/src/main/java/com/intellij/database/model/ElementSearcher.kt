/*
 * Defines a searcher that checks and finds elements for search data D, and builds helpers on top
 * of it: a per-searcher ElementCache, a collector grouping data by the found element, an adapter
 * for other data types, child searchers scoped by parent, and a choice of searcher driven by the
 * data. All of these helpers share cacheHolder.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

interface ElementSearcher<T : BasicElement, D> {
  fun check(e: T, data: D): Boolean
  fun find(data: D): T?
  val cacheHolder: ElementSearchCache

  fun cache(): ElementCache<T, D> = ElementCache(this)

  fun collector(consumer: (T, List<D>) -> Unit) = ElementDataCollector(this, consumer)

  fun <D2> adapt(adapter: (D2) -> D): ElementSearcher<T, D2> = ElementSearcherAdapter(this, adapter)

  fun <C : BasicElement> searchChild(searcherGetter: (T) -> ElementSearcher<C, D>): ParentFamilySearcher<C, T, D> =
    ParentFamilySearcher(this, searcherGetter)

  fun <C : BasicElement> searchChild(checker: ElementChecker<C, D>,
                                     searcherGetter: (ElementChecker<C, D>, T) -> ElementSearcher<C, D>): ParentFamilySearcher<C, T, D> =
    searchChild { p -> searcherGetter(checker, p) }

  /**
   * The factory receives a checker built by searchElement from this searcher's cacheHolder.
   */
  fun <C : BasicElement> searchChild(checkerFactory: ElementChecker<C, D>.() -> ElementChecker<C, D>,
                                     searcherGetter: (ElementChecker<C, D>, T) -> ElementSearcher<C, D>): ParentFamilySearcher<C, T, D> =
    searchChild(checkerFactory(searchElement(cacheHolder)), searcherGetter)

  fun choose(chooser: (D) -> ElementSearcher<T, D>) = ElementChecker.run { cacheHolder.choose(chooser) }
}
