/*
 * Small builders around searchers: add a creator for missing elements, start a checker on a cache
 * holder, or join two searchers.
 */
@file:JvmName("ElementCacheKt")

package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

fun <T : BasicElement, D> ElementSearcher<T, D>.orCreateElement(create: (D) -> T): ElementSearcherNN<T, D> {
  return ElementSearcherNNImpl(this, create)
}

fun <T : BasicElement, D> searchElement(cacheHolder: ElementSearchCache): ElementChecker<T, D> {
  return ElementChecker(cacheHolder)
}

/**
 * The receiver goes first in the list and the argument second.
 */
infix fun <T : BasicElement, D> ElementSearcher<T, D>.or(other: ElementSearcher<T, D>): ElementSearcher<T, D> {
  return OrSearcher(listOf(this, other))
}
