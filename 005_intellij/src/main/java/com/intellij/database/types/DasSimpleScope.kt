/*
 * Scope that holds named elements and an optional parent. Both lookups list the parent chain's
 * results before this scope's own, and name matching ignores case.
 */
package com.intellij.database.types

import com.intellij.database.model.DasNamed

class DasSimpleScope<T : DasNamed>(val elements: List<T>,
                                   val parent: DasScope<T>? = null) : DasScope<T> {
  override fun getAllElements(): List<T> =
    if (parent != null) parent.allElements + elements else elements

  override fun getElementsByName(name: String): Collection<T> {
    val filter = elements.filter { it.name.equals(name, true) }
    return if (parent != null) parent.getElementsByName(name) + filter else filter
  }
}
