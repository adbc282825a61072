/*
 * Delegates both checks and lookups to a searcher picked per call from the data; when the chooser
 * returns null, check gives false and find gives null.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

class ChooseSearcher<T : BasicElement, D>(override val cacheHolder: ElementSearchCache,
                                              private val chooser: (D) -> ElementSearcher<T, D>?) : ElementSearcher<T, D> {
  override fun check(e: @UnsafeVariance T, data: D): Boolean {
    return chooser(data)?.check(e, data) ?: false
  }

  override fun find(data: D): @UnsafeVariance T? {
    return chooser(data)?.find(data)
  }
}
