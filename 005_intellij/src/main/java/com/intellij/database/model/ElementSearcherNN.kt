/*
 * Narrows the searcher contract so that find returns a non-null element.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

interface ElementSearcherNN<T : BasicElement, D> : ElementSearcher<T, D> {
  override fun find(data: D): T
}
