/*
 * Base for strategies that return the first family element the checker accepts, possibly after
 * narrowing the candidates, with hooks for elements being filled or created.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family

abstract class FamilyOptimizer<T : BasicElement, D>(val checker: ElementChecker<T, D>, val family: Family<out T>) {
  var optimizeAt = 20
  abstract fun findOptimized(data: D): T?
  protected fun findIn(elements: Iterable<T>, data: D): T? = elements.find { checker.check(it, data) }
  protected fun findUnoptimized(data: D): T? = findIn(family, data)
  /**
   * The concrete class is the cache key, so each optimizer kind gets its own cache slot per
   * family.
   */
  protected fun key(): Class<out FamilyOptimizer<T, D>> = this::class.java
  open fun onCreated(e: T) {}
  open fun fill(e: T, data: D) {}
  fun interface Factory<T : BasicElement, D> {
    fun create(checker: ElementChecker<T, D>, family: Family<out T>): FamilyOptimizer<T, D>
  }
}
