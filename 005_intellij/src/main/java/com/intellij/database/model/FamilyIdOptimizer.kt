/*
 * Narrows a family search to the elements that carry the id taken from the data, using the model's
 * id index.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.families.Family
import com.intellij.util.containers.JBIterable

class FamilyIdOptimizer<T : BasicElement, D>(val idGetter: (D) -> Long, checker: ElementChecker<T, D>, family: Family<out T>) : FamilyOptimizer<T, D>(checker, family) {
  override fun findOptimized(data: D): T? = findIn(optimizeOne(family, data), data)

  private fun optimizeOne(family: Family<out T>, data: D): Iterable<T> {
    // A family below optimizeAt, a missing index entry, or more hits than the family holds all
    // fall back to scanning the whole family.
    if (family.size() < optimizeAt) return family
    val all = BaseModel.getIndexedElementsWithId(family, idGetter(data)) ?: return family
    if (all.size > family.size()) return family
    // Index hits may sit in other families, so only those whose parentFamily is this family are
    // kept.
    @Suppress("UNCHECKED_CAST")
    return JBIterable.from(all).filterMap<T> { e -> (e as BasicIdentifiedElement).takeIf { it.parentFamily == family } as? BasicElement as T? }
  }
}
