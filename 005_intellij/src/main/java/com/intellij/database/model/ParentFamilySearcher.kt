/*
 * Finds an element in two stages. A cached parent searcher first finds a parent, and then a
 * searcher obtained from that parent finds the element. The child searcher is kept in a field and
 * rebuilt only when the found parent changes, so repeated finds under the same parent reuse it.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

class ParentFamilySearcher<T : BasicElement, P : BasicElement, D>(
  parentSearcher: ElementSearcher<P, D>,
  val searcherGetter: (P) -> ElementSearcher<T, D>
) : ElementSearcher<T, D> {

  override val cacheHolder: ElementSearchCache
    get() = parent.searcher.cacheHolder

  val parent: ElementCache<P, D> = parentSearcher.cache()
  var searcher: ElementSearcher<T, D>? = null

  override fun check(e: T, data: D): Boolean {
    val s = searcher
    // Stays false until a find has set a child searcher; it also requires the parent to still
    // match the data.
    return s != null && parent.check(data) && s.check(e, data)
  }

  override fun find(data: D): T? {
    val prev = parent.current
    val current = parent.find(data)
    // When no parent is found, the child searcher is cleared and find returns null.
    if (current != prev) {
      searcher = if (current != null) searcherGetter(current) else null
    }
    val searcher = searcher
    return searcher?.find(data)
  }
}
