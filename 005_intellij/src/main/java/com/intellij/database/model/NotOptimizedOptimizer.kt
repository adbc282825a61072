/*
 * A family optimizer that builds no index of its own: each findOptimized call falls back to
 * findUnoptimized with the same data.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family

internal class NotOptimizedOptimizer<T : BasicElement, D>(checker: ElementChecker<T, D>, family: Family<out T>)
  : FamilyOptimizer<T, D>(checker, family) {

  override fun findOptimized(data: D): T? {
    return findUnoptimized(data)
  }
}
