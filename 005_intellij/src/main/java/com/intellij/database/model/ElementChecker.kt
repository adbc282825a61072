package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family

/**
 * Used to build a searcher for elements of a given family.
 * After collecting several checking conditions inside this object
 * the searcher can be constructed by [inFamily] method.
 *
 * It is not a searcher itself as it is not implement [ElementSearcher] interface.
 */
data class ElementChecker<T : BasicElement, D>(
  val cacheHolder: ElementSearchCache,
  val defaultOptimizer: FamilyOptimizer.Factory<T, D> = notOptimizedOptimizer<T, D>(),
  private val checker: ((T, D) -> Boolean)? = null
) {
  /**
   * With no condition collected, no element matches.
   */
  fun check(e: T, data: D): Boolean = checker?.invoke(e, data) ?: false

  /**
   * Conditions are chained with short-circuit AND, so later ones run only when earlier ones pass;
   * the first call just stores its condition.
   */
  fun and(checker2: (T, D) -> Boolean) = copy(
    checker = checker?.let { first -> { e, data -> first(e, data) && checker2(e, data) } } ?: checker2)

  fun byCondition(checker2: (T, D) -> Boolean) = and(checker2)

  /**
   * Replaces rather than combines the optimizer; the last call wins.
   */
  fun optimize(optimizer: FamilyOptimizer.Factory<T, D>) = copy(defaultOptimizer = optimizer)

  fun inFamily(family: Family<out T>) = FamilySearcher(this, family)

  /**
   * A single family yields its searcher directly, without an OR wrapper.
   */
  fun inFamilies(vararg families: Family<out T>): ElementSearcher<T, D> = ElementChecker.or(families.map { inFamily(it) })

  /**
   * Runs the block with this checker as receiver so several searchers can be built from one shared
   * base.
   */
  inline fun <X> prepare(block: ElementChecker<T, D>.() -> X): X = block(this)

  fun choose(chooser: (D) -> ElementSearcher<T, D>): ElementSearcher<T, D> = ElementChecker.run { cacheHolder.choose(chooser) }
  fun chooseNN(chooser: (D) -> ElementSearcherNN<T, D>): ElementSearcherNN<T, D> = ElementChecker.run { cacheHolder.chooseNN(chooser) }

  companion object {

    fun <T : BasicElement, D> or(searchers: List<ElementSearcher<T, D>>): ElementSearcher<T, D> {
      // Avoids wrapping a single searcher; an empty list still becomes an OR searcher.
      return if (searchers.size == 1) searchers[0] else OrSearcher(searchers)
    }

    fun <T : BasicElement, D> ElementSearchCache.choose(chooser: (D) -> ElementSearcher<T, D>): ElementSearcher<T, D> {
      return ChooseSearcher(this, chooser)
    }

    fun <T : BasicElement, D> ElementSearchCache.chooseNN(chooser: (D) -> ElementSearcherNN<T, D>): ElementSearcherNN<T, D> {
      // Same choosing searcher, wrapped in the non-null variant.
      return ElementSearcherNNImpl(ChooseSearcher(this, chooser))
    }
  }
}
